package app.communication.reservations;

import app.model.Spot;

import java.util.ArrayList;
import java.util.List;

/**
 * Spot list API response class.
 */
public class SpotListResponse extends ResponseBase {
    /**
     * Starts empty, so a failed request gives no spots rather than null.
     */
    public List<Spot> spots = new ArrayList<>();
}
