/*
 * Carries parsed territories in a list that starts empty, not null.
 */
package app.communication.reservations;

import app.model.Territory;

import java.util.ArrayList;

public class TerritoryListResponse extends ResponseBase {
    public ArrayList<Territory> territories = new ArrayList<>();
}
