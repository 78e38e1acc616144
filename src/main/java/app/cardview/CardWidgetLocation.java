/*
 * Shows a car's address and, optionally, its distance from the current location, and opens walking
 * navigation to the car on tap. create stores the distance flag and then calls bindCar, which
 * fills both labels and installs the click handler. Each location update event re-runs bindCar
 * with the stored car so the distance stays current; updates arrive only between onStart and
 * onStop, which register and unregister the widget on the event bus.
 */
package app.cardview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.FileChooserHelper;
import app.di.AppModule;
import app.global.LocationDataProvider;
import app.global.LocationUpdateEvent;
import app.global.ResourceTextProvider;
import app.model.Car;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.sacoora.app.R;

import timber.log.Timber;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardWidgetLocation extends FrameLayout implements CardActionListener {

    @BindView(R.id.label_address) protected TextView labelAddress;
    @BindView(R.id.label_distance) protected TextView labelDistance;

    @Inject protected ResourceTextProvider textProvider;
    @Inject protected FileChooserHelper activityHolder;
    @Inject protected LocationDataProvider locationProvider;
    @Inject protected Context context;
    @Inject protected EventBus eventBus;
    /**
     * Set only by bindCar; stays null when create receives no car, and navigateToCar then only
     * logs.
     */
    Car car;
    private boolean showDistance;


    public CardWidgetLocation(Context context) {
        this(context, null);
    }

    public CardWidgetLocation(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppModule.getComponent().inject(this);
    }

    public static CardWidgetLocation create(Context context, Car car, boolean showDistance) {
        final CardWidgetLocation widget =
                (CardWidgetLocation) LayoutInflater.from(context).inflate(R.layout.card_widget_location, null);
        // Must precede bindCar, which reads showDistance to decide on the distance label.
        widget.showDistance = showDistance;
        widget.bindCar(car);
        return widget;
    }

    @Override
    public final void onStop() {
        eventBus.unregister(this);
    }

    @Override
    public final void onStart() {
        // Calls must pair with onStop; the event bus rejects registering the same subscriber
        // twice.
        eventBus.register(this);
    }

    private void bindCar(Car car) {
        // A null car leaves the labels as inflated and installs no click handler.
        if (car == null) {
            Timber.w("Unable to setup view; car is null!");
            return;
        }
        this.car = car;

        // Binds the labels on each call, including every location update, since this widget has no
        // onFinishInflate binding.
        ButterKnife.bind(this);

        // The localized template carries placeholders that are swapped for the car's street, zip
        // code and city.
        String labelAddressText = textProvider
                .getText(R.string.card_location_address)
                .replace("[address_street]", car.getAddress())
                .replace("[address_zip]", car.getZipCode())
                .replace("[address_city]", car.getCity());
        labelAddress.setText(labelAddressText);
        if (showDistance) {
            Integer distance = locationProvider.distanceTo(car.getPosition());
            // A null distance hides the label instead of showing stale text.
            labelDistance.setVisibility(distance == null ? GONE : VISIBLE);
            if (distance != null) {
                String labelDistanceText = textProvider.getText(R.string.card_location_distance)
                        .replace("[distance]", LocationDataProvider.formatDistance(distance));
                labelDistance.setText(labelDistanceText);
            }
        } else {
            labelDistance.setVisibility(GONE);
        }
        setOnClickListener(view -> navigateToCar());
    }

    // Starts walking navigation to the car in Google Maps, if it is installed
    void navigateToCar() {
        if (car == null) {
            Timber.w("Unable to navigate to car; car is null!");
            return;
        }
        LatLng position = car.getPosition();
        // For example a car at 1.5, 2.5 yields google.navigation:q=1.5,2.5&mode=w.
        Uri uri = Uri.parse("google.navigation:q=" + position.latitude + "," + position.longitude + "&mode=w");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Limits the intent to the maps app; if it is not installed, resolveActivity returns null
        // and the tap does nothing.
        intent.setPackage("com.google.android.apps.maps");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Activity activity = activityHolder.getActivity();
            if (activity != null) {
                activity.startActivity(intent);
                return;
            }
            Timber.w("Unable to open map navigation; no current activity!");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationChanged(LocationUpdateEvent event) {
        bindCar(car);
    }

}
