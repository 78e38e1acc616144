package app.communication;

/**
 * Has no fields or methods; it carries no state.
 */
public final class EmptyMarker {
}
