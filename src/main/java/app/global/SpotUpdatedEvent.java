/*
 * Signal that the spot list was replaced; it carries no data.
 */
package app.global;

public final class SpotUpdatedEvent {
  public SpotUpdatedEvent() {
  }
}
