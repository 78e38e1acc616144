/*
 * Shows one car as a map marker and builds its layered graphic from two vehicle types: the car's
 * own type (activeType) and the manager's active type (defaultType). For each image layer, the
 * car's own type URL is preferred and the other type's URL is the fallback. The constructor
 * resolves both types once, and createGraphicBuilder resolves them again before composing
 * background, fuel indicator and icon layers. getLabel and getKey turn the car into text tags, and
 * click and location come straight from the car.
 */
package app.map;

import app.cardview.CardFragment;
import app.di.AppModule;
import app.global.CarManager;
import app.map.MapMarkerGraphicProvider.MarkerGraphicBuilder;
import app.model.Car;
import app.model.VehicleType;

import timber.log.Timber;

import com.google.android.gms.maps.model.LatLng;

import io.fabric.sdk.android.InitializationException;

import java.util.Locale;

import javax.inject.Inject;

public final class CarMarker extends MapMarker {
    @Inject protected org.greenrobot.eventbus.EventBus eventBus;
    @Inject protected CarManager carManager;

	private final Car car;

	private VehicleType activeType;
	private VehicleType defaultType;

	public CarMarker(final Car car) {
		this.car = car;
		// Injection must run before loadVehicleTypes, because that method reads the injected
		// carManager.
		AppModule.getComponent().inject(this);
		loadVehicleTypes(car);
	}

	/**
	 * Returns the first non-empty URL, or null after a warning; for example ("", "b") gives "b"
	 * and ("a", "b") gives "a".
	 */
	private static String pickUrl(final String activeUrl, final String defaultUrl) {
		if (!android.text.TextUtils.isEmpty(activeUrl))
			return activeUrl;

		if (!android.text.TextUtils.isEmpty(defaultUrl))
			return defaultUrl;

		Timber.w("Unable to get image url!");
		return null;
	}

	/**
	 * The parameters come default first and active second, yet the active layer wins, so at most
	 * one image is added per call.
	 */
	private static void applyLayer(final MarkerGraphicBuilder markerGraphicBuilder, final String defaultLayer, final String activeLayer) {
		if (!android.text.TextUtils.isEmpty(activeLayer)) {
			markerGraphicBuilder.addAnchoredImage(activeLayer);
		} else if (!android.text.TextUtils.isEmpty(defaultLayer)) {
			markerGraphicBuilder.addAnchoredImage(defaultLayer);
		} else {
			Timber.w("Unable to apply marker graphic layer!");
		}
	}

	private void loadVehicleTypes(final Car car) {
		activeType = carManager.getVehicleType(car);

		defaultType = carManager.getActiveVehicleType();

		// When the manager has no active type, the car's own type stands in so later fallback
		// lookups on defaultType still have an object, and the gap is reported to Crashlytics.
		if (defaultType == null) {
			defaultType = activeType;
			Exception e = new InitializationException("Missing default vehicle type!");
            com.crashlytics.android.Crashlytics.logException(e);
		}
	}

	private int getFuelLevelStep() {
		// Maps a 0..100 fuel level onto steps of a quarter, rounding up with a floor of 1: 60
		// gives 2.4, which rounds up to 3; 0 gives 1; 100 gives 4.
		return (int) Math.max(1, Math.ceil(car.getFuelLevel() / 100f * 4));
	}

	@Override
	public final String getKey() {
		// Locale.US keeps the digits plain, so car id 42 always yields "car_42".
		return String.format(Locale.US, "car_%d", car.getCarId());
	}

	@Override
	public final boolean onClick() {
		// An event to display the vehicle card.
		eventBus.post(new CardFragment.EventShowVehicle(car));
		return true;
	}

	/**
	 * GridClusterer asks this in both directions, so two cars join only if both are free and both
	 * have equal, non-null activeType.
	 */
	@Override
	public final boolean shouldClusterWith(final MapMarker otherMarker) {
		// Do not cluster with busy cars.
		if (car.isOccupied())
			return false;

		// Only cluster with another car.
		if (!(otherMarker instanceof CarMarker))
			return false;

		// Only cluster cars of same type
		return !(activeType == null || !activeType.equals(((CarMarker) otherMarker).activeType));
	}

	@Override
	public final LatLng getLocation() {
		return car.getPosition();
	}

	@Override
	public final MarkerGraphicBuilder createGraphicBuilder() {
		MarkerGraphicBuilder builder = new MarkerGraphicBuilder();

		// Resolved again here so the graphic follows the manager's current types, not those seen
		// at construction.
		loadVehicleTypes(car);

		final String backgroundBase;
		final String backgroundOverlay;

		// State 0 picks the default background images; any other state picks the active ones.
		if (car.getState() == 0) {
			backgroundBase = defaultType.markerBackgroundImageDefaultURL;
			backgroundOverlay = activeType.markerBackgroundImageDefaultURL;
		} else {
			backgroundBase = defaultType.markerBackgroundImageActiveURL;
			backgroundOverlay = activeType.markerBackgroundImageActiveURL;
		}

		// Layers stack in call order: background first, then the fuel indicator, then the icon on
		// top.
		applyLayer(builder, backgroundBase, backgroundOverlay);

		// Index 0..3 holds the 25, 50, 75 and 100 percent indicators, each with the same fallback
		// as pickUrl.
		final String[] energyLevelLayers = new String[] {
			// 25%
			pickUrl(activeType.markerEnergyLevelIndicator25URL, defaultType.markerEnergyLevelIndicator25URL),

			// 50%
			pickUrl(activeType.markerEnergyLevelIndicator50URL, defaultType.markerEnergyLevelIndicator50URL),

			// 75%
			pickUrl(activeType.markerEnergyLevelIndicator75URL, defaultType.markerEnergyLevelIndicator75URL),

			// 100%
			pickUrl(activeType.markerEnergyLevelIndicator100URL, defaultType.markerEnergyLevelIndicator100URL),
		};

		// getFuelLevelStep is 1..4, so subtracting one gives array indexes 0..3.
		builder.addAnchoredImage(energyLevelLayers[this.getFuelLevelStep() - 1]);

		// Icon; drawn on the very top.
		applyLayer(builder, defaultType.iconImageURL, activeType.iconImageURL);

		return builder;
	}

	@Override
	public final String getLabel() {
		// Filled in before the risky calls so the catch block can log which car and type failed.
		String reportProblem = "";

		try {

			reportProblem = String.format(
					Locale.US,
					"car-id:%d vehicle-type:%d type-is-there:%b",
					car.getCarId(),
					car.vehicleTypeId,
					activeType != null);

			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("vehicle_");
			// If activeType is null this throws; the catch logs it and the method returns null.
			stringBuilder.append(activeType.getModelId());
			stringBuilder.append("_fuel_");
			stringBuilder.append(getFuelLevelStep());

			// Example results are "vehicle_7_fuel_3" for state 0 and "vehicle_7_fuel_3_active" for
			// other states.
			if (car.getState() != 0)
				stringBuilder.append("_active");

			return stringBuilder.toString();

		} catch (Exception e) {

			final String throwDescription = "Unable to return car marker graphic tag; " + reportProblem;

            com.crashlytics.android.Crashlytics.log(throwDescription);
            com.crashlytics.android.Crashlytics.logException(e);

			Timber.e(e, throwDescription);
		}

		return null;
	}

	@Override
	public final String getClusterIconUrl() {
		// Cluster graphics use the same preference as single markers: the car's type first, then
		// the default type.
		return pickUrl(activeType.iconImageURL, defaultType.iconImageURL);
	}

	@Override
	public final String getClusterBackgroundUrl() {
		return pickUrl(activeType.markerBackgroundImageClusterURL, defaultType.markerBackgroundImageClusterURL);
	}
}
