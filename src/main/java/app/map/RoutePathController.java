/*
 * Draws a walking route between the user's location (origin) and the selected car (destination).
 * Location and card events update these two ends, and directions are requested only when both are
 * known. The reply arrives as a PathReceivedEvent, whose points are drawn between origin and
 * destination as one polyline. Losing either end, or selecting a car outside states 0 and 2,
 * removes the line.
 */
package app.map;

import android.content.Context;

import app.cardview.CardFragment;
import app.di.AppModule;
import app.global.LocationUpdateEvent;
import app.model.Car;

import timber.log.Timber;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sacoora.app.R;

import javax.inject.Inject;

import org.greenrobot.eventbus.ThreadMode;

public final class RoutePathController {
	@Inject protected Context context;
	@Inject protected org.greenrobot.eventbus.EventBus eventBus;

	private final com.google.android.gms.maps.GoogleMap map;
	private LatLng origin;
	private LatLng destination;
	private com.google.android.gms.maps.model.Polyline polyline;
	/**
	 * Limits re-requests after empty replies to one, and is reset once a non-empty path arrives.
	 */
	private boolean retried;

	public RoutePathController(com.google.android.gms.maps.GoogleMap map) {
		this.map = map;

		AppModule.getComponent().inject(this);
		eventBus.register(this);
	}

	private void clearPolyline() {
		if (this.polyline != null) {
			polyline.remove();
			polyline = null;
		}
	}

	/**
	 * Needs both ends; otherwise the call only logs, so the first of the two events just stores
	 * its value.
	 */
	private void requestDirections(LatLng origin, LatLng destination) {
		if (origin == null || destination == null) {
			Timber.d("Skipping setPath; one or both parameters are null.");
			return;
		}

		String API_KEY = this.context.getResources().getString(R.string.google_api_key_maps_web);
		StringBuilder url = new StringBuilder(this.context.getResources().getString(R.string.url_directions_service));

		// The key parameter is added only when the resource is non-empty.
		if (!android.text.TextUtils.isEmpty(API_KEY))
			url.append("key=").append(API_KEY).append("&");

		// Builds a query such as "origin=52.1,4.3&destination=52.2,4.4&sensor=false&mode=walking".
		url.append("origin=" + origin.latitude + "," + origin.longitude).append("&");
		url.append("destination=" + destination.latitude + "," + destination.longitude).append("&");
		url.append("sensor=false").append("&");
		url.append("mode=walking");

		new RouteDownloadTask().execute(url.toString());
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEventReceivePath(PathReceivedEvent event) {
		// An empty path asks for directions once more, but only while both ends are known; an empty
		// reply to that request asks no more, since it would fail the same way.
		if (event.points.size() == 0) {
			if (this.origin != null && this.destination != null && !retried) {
				retried = true;
				requestDirections(this.origin, this.destination);
			}
			return;
		}
		retried = false;

		PolylineOptions polylineOptions = new PolylineOptions();
		// The stored ends bracket the returned points so the line reaches both the user and the
		// car.
		polylineOptions.add(this.origin);
		polylineOptions.addAll(event.points);
		polylineOptions.add(this.destination);
		polylineOptions.width(10.0F);
		polylineOptions.color(android.support.v4.content.ContextCompat.getColor(context, R.color.primary));

		// The old line is removed before the new one is added, so at most one route is shown.
		clearPolyline();

		polyline = this.map.addPolyline(polylineOptions);
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public final void onCardControllerChanged(CardFragment.EventCardControllerChanged change) {
		if (change.model == null) {
			clearPolyline();

			this.destination = null;
			return;
		}

		Car car = change.model.getCar();

		// Only states 0 and 2 get a route; any other state clears it.
		if (car.getState() != 0
				&& car.getState() != 2) {
			clearPolyline();

			this.destination = null;
			return;
		}

		LatLng destination = car.getPosition();

		// The same position as before needs no new request.
		if (destination.equals(this.destination)) {
			return;
		}

		this.destination = destination;

		requestDirections(this.origin, this.destination);
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public final void onUserLocationUpdate(LocationUpdateEvent event) {
		// Without a location there is no route, so the line and origin are cleared.
		if (event.location == null) {
			clearPolyline();

			this.origin = null;

			return;
		}

		// An unchanged location does not trigger another request.
		if (event.location.equals(this.origin)) {
			return;
		}

		this.origin = event.location;
		requestDirections(this.origin, this.destination);
	}
}
