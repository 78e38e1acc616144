package app.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.communication.requests.CarRequest;
import app.communication.reservations.VehicleTypeListResponse;
import app.di.AppModule;
import app.global.CarsUpdatedEvent;
import app.global.LocationDataProvider;
import app.global.LocationUpdateEvent;
import app.global.ActiveReservationChangedEvent;
import app.global.SpotUpdatedEvent;
import app.global.TerritoriesLoadedEvent;
import app.global.UserAccountEvent;
import app.util.DelayedRunner;

import timber.log.Timber;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sacoora.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows a map (google maps).
 */
public class MapFragment extends Fragment
        implements
        com.google.android.gms.maps.OnMapReadyCallback, com.google.android.gms.maps.GoogleMap.OnCameraIdleListener, View.OnTouchListener {

        /*
    Fields
     */

    protected EventBus eventBus;
    protected Context context;
    protected LocationDataProvider locationProvider;

    com.google.android.gms.maps.GoogleMap googleMap;
    MapController spotOverlay;
    RoutePathController routePath;
    private TerritoryOverlay territoryOverlay;

    /**
     * Created in onCreateView with 1000 / 3 * 2, which integer division makes 666 ms, not 667.
     */
    private DelayedRunner positionThrottle;
    /**
     * Many events only reschedule this runner; the 250 ms delay is passed to DelayedRunner.
     */
    private DelayedRunner refreshThrottle = new DelayedRunner(MapFragmentRefreshRunnable.create(this), 250);
    /**
     * Set together with googleMap in the map callback; requestLocationPermission relies on it
     * before touching googleMap.
     */
    private boolean mapReady = false;
    /**
     * Becomes true only once a location permission is granted, so each location update retries
     * until then.
     */
    private boolean permissionRequested = false;

    /**
     * Any touch on the overlay view clears this, which drops a pending move once the user
     * interacts with the map.
     */
    LatLng requestedPosition;
    float requestedBearing;

    private Unbinder unbinder;

    @BindView(R.id.map)
    protected MapView mapView;
    @BindView(R.id.touch_detection_view)
    protected View touchDetectionView;
    @BindView(R.id.search_navigation)
    protected MapWidgetSearchNavigation searchNavigation;

        /*
    Functionality
     */

    static void moveToRequestedPosition(MapFragment fragment) {
        // Move the camera to the requested position, if there is one
        if (fragment.googleMap != null && fragment.requestedPosition != null) {
            // Zoom 17 and tilt 0 are fixed; only target and bearing come from the request.
            CameraPosition position = new CameraPosition(fragment.requestedPosition, 17.0f, 0.0f,
                    fragment.requestedBearing);
            fragment.googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(position));
        }
    }

    /**
     * Static so the throttled runnables can call it; it does nothing until the map callback
     * creates spotOverlay.
     */
    static void refreshCars(MapFragment fragment) {
        if (fragment.spotOverlay != null) {
            fragment.spotOverlay.refresh();
        }
    }

    private void setRequestedPosition(LatLng latLng, float bearing) {
        // Set the position that the map should go to
        requestedBearing = bearing;
        // The bearing is kept even when no position is given, and the earlier position is not
        // cleared.
        if (latLng == null) {
            return;
        }

        requestedPosition = latLng;
        positionThrottle.reschedule();
    }

    /**
     * Requires googleMap to be set, so it is only reached from map callbacks.
     */
    private void loadCars() {
        Timber.i("Loading cars");

        // Find the area that needs to be updated
        LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        new CarRequest().requestWithinBounds(bounds);
    }

    private void requestLocationPermission() {
        // Either fine or coarse location is enough; without one, nothing is enabled and the flag
        // stays false.
        if (!permissionRequested && mapReady && getActivity() != null) {
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    || android.support.v4.app.ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                // Enable location (can't be done if user has not given permission)
                permissionRequested = true;
                googleMap.setMyLocationEnabled(true);

                // Route path controller can only exist with location
                routePath = new RoutePathController(googleMap);
            }
        }
    }

    /**
     * Does nothing before the map is ready; the padding is not remembered for later.
     */
    public final void setMapPadding(int contentHeight, int mapHeight) {
        if (googleMap == null) {
            Timber.w("Setting visible area aborted; map not initialized yet!");
            return;
        }

        // Pad the bottom of the map
        googleMap.setPadding(0, 0, 0, mapHeight);

        // Draw changes
        refreshThrottle.reschedule();

        // Repeat the requested position which might have not been set yet
        setRequestedPosition(requestedPosition, requestedBearing);
    }

        /*
    Events
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRequestNavigation(CameraUpdateEvent navigationEvent) {
        googleMap.animateCamera(navigationEvent.cameraUpdate);
    }

    /**
     * A null position only updates the stored bearing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRequestPosition(CameraTarget positionEvent) {
        // Keep the current bearing unless the map is missing or a centered position is requested
        setRequestedPosition(positionEvent.getPosition(), googleMap != null && !positionEvent.centered
                ? googleMap.getCameraPosition().bearing
                : 0);
    }

    /** Called when user has updated his account data. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserUpdateEvent(UserAccountEvent userAccountEvent) {
        // Update visible spots based on current area and data
        refreshThrottle.reschedule();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSpotData(SpotUpdatedEvent spotDataChangedEvent) {
        // Update visible spots based on current area and data
        refreshThrottle.reschedule();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTerritoryData(TerritoriesLoadedEvent territoriesLoadedEvent) {
        if (territoryOverlay != null) {
            territoryOverlay.redraw();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCarData(CarsUpdatedEvent dataChangedEvent) {
        refreshThrottle.reschedule();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateVehicleTypes(VehicleTypeListResponse vehicleTypeListResponse) {
        // Update visible spots based on current area and data
        refreshThrottle.reschedule();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateActiveReservation(ActiveReservationChangedEvent activeReservationChangedEvent) {
        refreshThrottle.reschedule();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLocationUpdate(LocationUpdateEvent locationUpdateEvent) {
        // We can only get the location if the user has given permission
        requestLocationPermission();
    }

        /*
    Base fragment callbacks
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup inContainer, Bundle savedInstanceState) {
        // Create fragment view
        View mapViewFragment = inflater.inflate(R.layout.map_fragment, inContainer, false);
        unbinder = ButterKnife.bind(this, mapViewFragment);

        // Set up the map view
        mapView.onCreate(savedInstanceState);
        // This fragment receives the map callback onMapReady, where googleMap is first set.
        mapView.getMapAsync(this);
        touchDetectionView.setOnTouchListener(this);

        // Runnables are bound
        positionThrottle = new DelayedRunner(MapFragmentMoveRunnable.create(this), 1000 / 3 * 2);

        // Give fragment
        return mapViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Base
        super.onCreate(savedInstanceState);

        // DI
        AppModule.getComponent().inject(this);

        // Init
        eventBus.register(this);
    }

    /**
     * mapView.onDestroy() must run before unbind, because unbind sets mapView to null; the block
     * is skipped when onDestroyView already did both.
     */
    @Override
    public void onDestroy() {
        // Event bus unsubscribe, also for the controllers made when the map was ready
        eventBus.unregister(this);
        if (spotOverlay != null) {
            eventBus.unregister(spotOverlay);
        }
        if (routePath != null) {
            eventBus.unregister(routePath);
        }

        // Unbind butter knife
        if (unbinder != null) {
            // Forward to map view
            mapView.onDestroy();

            // Butter knife unbind
            unbinder.unbind();
            unbinder = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Clearing unbinder keeps onDestroy from unbinding again, which would throw
        // IllegalStateException. The map view goes with the view, before unbind nulls it.
        if (unbinder != null) {
            mapView.onDestroy();
            unbinder.unbind();
            unbinder = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        // Forward to map fragment
        mapView.onLowMemory();

        super.onLowMemory();
    }

    @Override
    public void onPause() {
        // Forward to map fragment
        mapView.onPause();

        // Base
        super.onPause();
    }

    @Override
    public void onResume() {
        // Base
        super.onResume();

        // Forward to map fragment
        mapView.onResume();
    }

        /*
    Map callbacks
     */

    @Override
    public final void onMapReady(com.google.android.gms.maps.GoogleMap map) {
        // Map setup -- assume control over most features
        googleMap = map;
        // Set before requestLocationPermission, which checks mapReady and then uses googleMap.
        mapReady = true;
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        // Camera setup
        googleMap.setOnCameraIdleListener(this);

        // Request location services (will be ignored if unavailable)
        requestLocationPermission();

        // Overlay setup
        spotOverlay = new MapController(map);
        // Overlays are created only here, so earlier refresh or redraw calls find them null and
        // skip.
        territoryOverlay = new TerritoryOverlay(map);
        territoryOverlay.redraw();

        // Center on current location setup / overriding location
        LatLng startingLocation = locationProvider.getDefaultLocation();
        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(startingLocation,
                11.5f));

        // Now that everything is ready, perform the first overlay update
        if (googleMap != null && territoryOverlay != null) {

            // Mark overlays to be updated
            googleMap.clear();
            territoryOverlay.redraw();

        }

        // Update info in the map -- it could be that something is already there (it will not be updated!)
        loadCars();

        // Update position
        refreshThrottle.reschedule();
    }

        /*
    Action callbacks
     */

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Remove position override as soon as user interacts with the map
        requestedPosition = null;

        // Accept the motion event as well
        return false;
    }

    /**
     * Reloads cars and refreshes overlays whenever this callback fires.
     */
    @Override
    public final void onCameraIdle() {
        // Update cars
        loadCars();

        // Refresh overlay drawing
        refreshThrottle.reschedule();
    }

        /*
    Accessors
     */

    public final boolean isMapLoaded() {
        // Uses googleMap rather than mapReady; both are set in the same callback.
        return googleMap != null;
    }

    public final MapWidgetSearchNavigation getSearchNavigation() {
        return searchNavigation;
    }
}
