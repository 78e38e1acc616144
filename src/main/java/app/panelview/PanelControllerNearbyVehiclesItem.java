/*
 * Shows one nearby car as a list row: licence plate, fuel percentage, distance from the current
 * location, address, a vehicle-type thumbnail with name and type labels, and a fuel icon. create
 * inflates the row, builds the holder and attaches a click listener made from the callback and the
 * holder. The constructor binds the views and then runs injection. bind fills the views and stores
 * the car, and executeVehicleSelection hands that stored car to the callback. A selection made
 * before any bind is logged and dropped.
 */
package app.panelview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.di.AppModule;
import app.global.CarManager;
import app.cardview.FuelIcon;
import app.global.LocationDataProvider;
import app.model.Car;
import app.model.VehicleType;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sacoora.app.R;

import java.util.Locale;

import timber.log.Timber;

public class PanelControllerNearbyVehiclesItem extends RecyclerView.ViewHolder {
    @BindView(R.id.label_vehicle_type) protected TextView labelVehicleType;
    @BindView(R.id.label_vehicle_name) protected TextView labelVehicleName;
    @BindView(R.id.label_vehicle_license) protected TextView labelVehicleLicense;
    @BindView(R.id.label_fuel) protected TextView labelFuel;
    @BindView(R.id.label_distance) protected TextView labelDistance;
    @BindView(R.id.label_address) protected TextView labelAddress;
    @BindView(R.id.thumb_vehicle) protected ImageView thumbVehicle;
    @BindView(R.id.icon_fuel) protected ImageView iconFuel;
    protected Context context;
    protected LocationDataProvider locationDataProvider;
    protected CarManager vehicleTypeResolver;

    /**
     * Car from the last bind call. It stays null until the first bind, and executeVehicleSelection
     * ignores selection while it is null.
     */
    Car car;



    /**
     * Private so that rows are only made through create, which also attaches the click listener.
     * Views must be bound and dependencies injected before bind runs, since bind reads the
     * injected locationDataProvider and vehicleTypeResolver.
     */
    private PanelControllerNearbyVehiclesItem(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        AppModule.getComponent().inject(this);
    }

    public static PanelControllerNearbyVehiclesItem create(Context context, VehicleSelectionListener callback) {
        // Inflating with a null parent means the layout params on the layout's root are not
        // applied to the row.
        View itemView = LayoutInflater.from(context).inflate(R.layout.panel_content_nearby_vehicles_item, null);
        PanelControllerNearbyVehiclesItem res = new PanelControllerNearbyVehiclesItem(itemView);
        itemView.setOnClickListener(NearbyVehicleClickListener.create(callback, res));
        return res;
    }

    /**
     * Does nothing when there is no callback. With a callback, it passes on the holder's current
     * car, or logs and returns if no car has been bound yet.
     */
    static void executeVehicleSelection(final VehicleSelectionListener callback, final PanelControllerNearbyVehiclesItem res) {
        if (callback != null) {
            if (res.car == null) {
                Timber.d("Skipping onClick; car is null!");
                return;
            }
            callback.onVehicleSelected(res.car);
        }
    }

    /**
     * Binds the given data to the viewholder, and applies formatting as needed
     *
     * @param car The car whose data shall be displayed on the item
     */
    public final void bind(Car car) {
        this.car = car;
        labelVehicleLicense.setText(car.getLicensePlate());
        // Whole-number percentage with %% producing a literal percent sign, so a fuel level of 42
        // becomes "42%". Locale.US keeps the digits ASCII.
        labelFuel.setText(String.format(Locale.US, "%d%%", car.getFuelLevel()));
        // Distance is worked out once, at bind time. This holder does not refresh it afterwards.
        Integer distance = locationDataProvider.distanceTo(car.getPosition());
        labelDistance.setText(LocationDataProvider.formatDistance(distance));
        labelAddress.setText(car.getFullAddress());

        VehicleType vehicleType = vehicleTypeResolver.getVehicleType(car);
        // Thumbnail, name and type labels are filled only when a vehicle type resolves for the car,
        // and cleared otherwise, so a recycled row keeps nothing of its previous car.
        if (vehicleType != null) {
            //Load Image
            Glide.with(context)
                    .load(vehicleType.detailViewImageURL)
                    .into(thumbVehicle);
            //Load Title
            String title = car.getTitle();
            // A null or empty title hides the name label rather than leaving a blank line in the
            // row.
            labelVehicleName.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            labelVehicleName.setText(title);
            labelVehicleType.setText(vehicleType.title);
        } else {
            // Clears the thumbnail and its pending load, so a recycled row shows no image from an
            // earlier car.
            Glide.clear(thumbVehicle);
            labelVehicleName.setVisibility(View.GONE);
            labelVehicleType.setText(null);
        }
        // The fuel icon is set for every car, whether or not a vehicle type resolved.
        iconFuel.setImageResource(FuelIcon.forCar(car));
    }

}
