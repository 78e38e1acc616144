/*
 * Empty marker object posted on the event bus to signal that park mode has ended.
 */
package app.topbar;

public final class ParkModeEndEvent {

}
