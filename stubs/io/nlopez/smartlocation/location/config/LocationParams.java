// Stand-in for the smart-location library's request parameters (own code, only the members the
// app calls).
package io.nlopez.smartlocation.location.config;

/**
 * Holds a request's accuracy, minimum distance and interval; the builder starts at MEDIUM accuracy
 * with distance and interval 0 unless they are set.
 */
public final class LocationParams {
    private final LocationAccuracy accuracy;
    private final float distance;
    private final long interval;

    LocationParams(LocationAccuracy accuracy, float distance, long interval) {
        this.accuracy = accuracy;
        this.distance = distance;
        this.interval = interval;
    }

    public LocationAccuracy getAccuracy() {
        return accuracy;
    }

    public float getDistance() {
        return distance;
    }

    public long getInterval() {
        return interval;
    }

    public static final class Builder {
        private LocationAccuracy accuracy = LocationAccuracy.MEDIUM;
        private float distance;
        private long interval;

        public Builder setAccuracy(LocationAccuracy accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder setDistance(float distance) {
            this.distance = distance;
            return this;
        }

        public Builder setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public LocationParams build() {
            return new LocationParams(accuracy, distance, interval);
        }
    }
}
