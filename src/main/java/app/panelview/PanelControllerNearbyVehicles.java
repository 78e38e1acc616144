/*
 * Lists the cars held by CarManager, ordered by distance from the user's location when one is
 * known. setUpViews configures the recycler view, asks CarRequest for nearby cars if a location
 * exists, and fills the list at once from the cars already held. The base attach then calls
 * onPause, which registers this panel on the bus. From then on every CarsUpdatedEvent re-sorts and
 * re-fills the list, until detach unregisters the panel through onResume.
 */
package app.panelview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.MainActivity.EventNavigateBack;
import app.cardview.CardFragment.EventShowVehicle;
import app.communication.requests.CarRequest;
import app.di.AppModule;
import app.global.CarManager;
import app.global.CarsUpdatedEvent;
import app.global.LocationDataProvider;
import app.model.Car;
import app.topbar.TopBarFragment.BarStyle;
import app.topbar.TopBarFragment.ButtonType;
import app.topbar.TopBarFragmentHolder;

import butterknife.BindView;

import com.google.android.gms.maps.model.LatLng;
import com.sacoora.app.R;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * A panelController listing nearby vehicles in a list
 */
public class PanelControllerNearbyVehicles extends PanelController
{
    @BindView(R.id.vehicle_list)                        protected RecyclerView                  listVehicles;

    protected CarManager            vehicleRepository;
    protected LocationDataProvider locationProvider;
    protected TopBarFragmentHolder          topBar;
    protected Context                     context;
    protected EventBus                       eventBus;

    private NearbyVehiclesAdapter vehicleAdapter;


    public PanelControllerNearbyVehicles() { AppModule.getComponent().inject(this); }


    /**
     * The list from getCars is sorted in place; without a user location it is shown in the order
     * CarManager returns it.
     */
    private void refreshVehicles()
    {
        // update displayed cars
        List<Car> sortedCars = vehicleRepository.getCars();

        // reorder cars based on user position
        LatLng userPosition = locationProvider.getUserLocation();
        if (userPosition == null) {
            Timber.w("User location not available!");
        } else {
            Collections.sort(sortedCars, NearbyVehicleComparator.create(userPosition));
        }

        // set up car rows from car list
        vehicleAdapter.setVehicles(sortedCars);
    }


    /**
     * The result is negative when car is nearer. For distances 120 and 300 it gives -180, so a
     * comparator built on it puts car first. Equal distances give 0, and Collections.sort is
     * stable, so such cars keep their relative order.
     */
    static int compareVehicles(final LatLng userPosition, final Car car, final Car otherCar)
    {
        return LocationDataProvider.distance(userPosition, car.getPosition())
            - LocationDataProvider.distance(userPosition, otherCar.getPosition());
    }

    /**
     * The panel is navigated away from first, then the chosen car is posted to be shown.
     */
    static void onVehicleSelected(final Car car)
    {
        new EventNavigateBack().post();
        new EventShowVehicle(car).post();
    }

    @Override
    protected final int getLayoutId() { return R.layout.panel_content_nearby_vehicles; }

    @Override
    public final DisplayMode getDisplayMode() { return DisplayMode.FULL_VIEW; }

    @Override
    protected final void setUpViews()
    {
        // create adapter for the vehicle list, a selected car is shown on its card
        vehicleAdapter = new NearbyVehiclesAdapter(context, NearbyVehicleSelectionSingleton.getInstance());
        listVehicles.setAdapter(vehicleAdapter);

        // configure recycler
        listVehicles.setHasFixedSize(true);
        listVehicles.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, /*reverseLayout*/false));

        // request nearby cars when the user location is known
        LatLng userLocation = locationProvider.getUserLocation();
        // Without a location no request is sent, and the list is filled only from cars already
        // held.
        if (userLocation != null) { new CarRequest().requestNearby(userLocation); }

        // populate nearby vehicles list
        refreshVehicles();

        // initialise and adjust top bar
        topBar.getFragment().setBarStyle(BarStyle.PRIMARY);
        topBar.getFragment().setLeftButton(ButtonType.BACK);
        topBar.getFragment().setRightButton(ButtonType.CALL_SERVICE);
    }

    @Override
    protected final void onResume()
    {
        eventBus.unregister(this);
    }

    @Override
    protected final void onPause()
    {
        eventBus.register(this);
    }

    @Override
    protected final void onRefresh()
    {
        // Reached through the base onStatusChanged; it redraws the rows from the adapter's current
        // data without re-sorting.
        vehicleAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCarDataUpdate(CarsUpdatedEvent dataUpdate)
    {
        Timber.d("Received car data update!");

        // update displayed cars
        refreshVehicles();
    }
}
