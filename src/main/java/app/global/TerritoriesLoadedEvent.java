/*
 * Posted after territories load; the constructor drops the list it receives.
 */
package app.global;

import app.model.Territory;

import java.util.List;

public final class TerritoriesLoadedEvent {
  TerritoriesLoadedEvent(List<Territory> territories) {
  }
}
