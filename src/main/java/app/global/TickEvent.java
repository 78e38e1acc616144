package app.global;

/**
 * Time interval event.
 * Indicates that 500ms have passed since the last such event.
 */
@SuppressWarnings("WeakerAccess")
public class TickEvent {
    /**
     * The sender is ignored; the event carries no data.
     */
    @SuppressWarnings("unused")
    public TickEvent(TickTimer sender) {
        // Do nothing
    }
}
