/*
 * Holds the user's live position and the territory and spot lists, and answers distance and reach
 * questions from them. The constructor injects dependencies, registers on the bus and requests
 * both lists; successful responses replace the caches and post update events, while failures
 * schedule a retry task three seconds later. setTracking starts or stops location updates, which
 * LocationUpdateListener writes into userLocation and broadcasts.
 */
package app.global;

import android.content.Context;
import android.os.Handler;

import app.communication.requests.SpotListRequest;
import app.communication.requests.TerritoryListRequest;
import app.communication.reservations.SpotListResponse;
import app.communication.reservations.TerritoryListResponse;
import app.di.AppModule;
import app.model.Car;
import app.model.Spot;
import app.model.Territory;

import com.google.android.gms.maps.model.LatLng;
import com.sacoora.app.R;

import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationAccuracy;
import io.nlopez.smartlocation.location.config.LocationParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class LocationDataProvider {
    /**
     * Reach limit for isCarInReach; a car exactly 500 m away still counts as in reach.
     */
    private static float maxReachMeters = 500.0F;
    /**
     * Created on the constructing thread's looper, so the provider must be built on a thread that
     * has one.
     */
    private Handler handler = new Handler();

    private ModelCache<Territory> territories = new ModelCache<>();
    private ModelCache<Spot> spots = new ModelCache<>();

    private boolean locationTracking = false;

    protected EventBus eventBus;

    protected Context context;

    /**
     * Package-visible so LocationUpdateListener can write it; null until the first fix or after a
     * null update.
     */
    LatLng userLocation;

    public LocationDataProvider() {
        // Injection has to come first, since register and every later call use the injected
        // eventBus and context.
        AppModule.getComponent().inject(this);
        this.eventBus.register(this);

        // Sent after registering, so the list responses posted on the bus reach this instance.
        new TerritoryListRequest().send();
        new SpotListRequest().send();
    }

    public static String formatDistance(Integer distance) {
        if (distance == null) {
            return "- m";
        } else if (distance < 1000) {
            return String.format(Locale.US, "%dm", distance);
        }
        // Whole kilometres, rounded: 1400 gives 1km and 1600 gives 2km.
        return String.format(Locale.US, "%.0fkm", distance / 1000F);
    }

    public final Integer distanceTo(LatLng latLng) {
        try {
            return distance(this.userLocation, latLng);
        } catch (IllegalArgumentException e) {
            Timber.d("Unable to calculate distance from user; one or more locations are null!");
            return null;
        }
    }

    /**
     * Distance in whole metres; throws IllegalArgumentException when either point is null.
     */
    public static int distance(LatLng from, LatLng to) {
        if (from == null || to == null) {
            throw new IllegalArgumentException("location is null");
        }
        float[] results = new float[1];
        android.location.Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        // distanceBetween writes the distance in metres into the first array slot, which is then
        // rounded to the nearest metre.
        return Math.round(results[0]);
    }

    public final List<Territory> getTerritories() {
        return this.territories.getItems();
    }

    public final void setTracking(boolean tracking) {
        // Only a change of state touches SmartLocation, so repeated calls with the same value are
        // ignored.
        if (locationTracking != tracking) {
            LocationParams locationParams;
            locationTracking = tracking;
            if (locationTracking) {
                locationParams = (new LocationParams.Builder()).setAccuracy(LocationAccuracy.HIGH).setDistance(2.0F).setInterval(1000L).build();
                SmartLocation.with(this.context).location().config(locationParams).start(LocationUpdateListener.create(this));
            } else {
                SmartLocation.with(this.context).location().stop();
            }
        }
    }

    public final boolean isCarInReach(Car car) {
        String message;

        if (car == null) {
            message = "Car reach can not determined; car is null!";
        } else {
            Integer distanceToCar = this.distanceTo(car.getPosition());

            if (distanceToCar != null) {
                return distanceToCar <= maxReachMeters;
            }

            message = "Car reach can not determined; no user position!";
        }

        Timber.w(message);
        // An unknown car or position counts as out of reach.
        return false;
    }

    public final LatLng getDefaultLocation() {
        // Read from string resources on each call; a value that is not a number throws
        // NumberFormatException.
        return new LatLng(
                Double.valueOf(context.getResources().getString(R.string.config_map_territory_default_location_lat)),
                Double.valueOf(context.getResources().getString(R.string.config_map_territory_default_location_lon))
        );
    }

    public final LatLng getUserLocation() {
        return this.userLocation;
    }

    public final boolean isUserInTerritory() {
        if (this.userLocation == null) {
            return false;
        }

        Iterator<Territory> iterator = this.territories.getItems().iterator();

        Territory territory;

        // Returns true at the first territory containing the user, and false once the list is
        // exhausted.
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            territory = iterator.next();
        } while (!territory.contains(this.userLocation));

        return true;
    }

    @Subscribe
    public final void onSpotResponse(SpotListResponse spotListResponse) {
        if (spotListResponse.getSuccess()) {
            // Replaced rather than merged, so spots absent from the new list are dropped.
            this.spots.clear();
            this.spots.putAll(spotListResponse.spots);
            this.eventBus.post(new SpotUpdatedEvent());
        } else {
            this.handler.postDelayed(SpotRetryTask.getInstance(), 3000L);
        }
    }

    @Subscribe
    public final void onTerritoryResponse(TerritoryListResponse territoryListResponse) {
        if (territoryListResponse.getSuccess()) {
            this.territories.clear();
            this.territories.putAll(territoryListResponse.territories);
            this.eventBus.post(new TerritoriesLoadedEvent(this.territories.getItems()));
        } else {
            this.handler.postDelayed(new TerritoryRetryTask(this), 3000L);
        }
    }
}
