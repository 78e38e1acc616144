/*
 * Stands for a group of markers that fell into one grid cell, deriving everything from its
 * members. The key and label combine member keys and labels, and the location is the mean of
 * member positions. The graphic uses the first member's cluster background and icon plus a count
 * badge. A click computes bounds over all members and posts a camera update, with a margin taken
 * from screen size.
 */
package app.map;

import android.app.Activity;
import android.util.DisplayMetrics;

import app.FileChooserHelper;
import app.di.AppModule;
import app.map.MapMarkerGraphicProvider.MarkerGraphicBuilder;

import timber.log.Timber;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public final class ClusterMarker extends MapMarker {
    @Inject protected FileChooserHelper activityProvider;
    @Inject protected org.greenrobot.eventbus.EventBus eventBus;

	private final List<MapMarker> markers;

	public ClusterMarker(final List<MapMarker> markers) {
		AppModule.getComponent().inject(this);
		this.markers = markers;
	}

	@Override
	public final String getKey() {
		// Keys are gathered in list order, so the same members in another order give a different
		// key.
		List<String> markerKeys = new ArrayList<>(markers.size());

		for (MapMarker marker : markers)
			markerKeys.add(marker.getKey());

		// Keys of the first 16 markers; larger clusters also get a hash of
		// all keys.

		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("cluster");

		for (int index=0; index < Math.min(markerKeys.size(), 16); ++index) {
			String markerKey = markerKeys.get(index);
			stringBuilder.append("_");
			stringBuilder.append(markerKey);
		}

		// The list hash covers every key, including those past the sixteenth, so large clusters
		// with different members are very likely to get different keys.
		if (markerKeys.size() > 16) {
			stringBuilder.append("_hash_");
			stringBuilder.append(markerKeys.hashCode());
		}

		return stringBuilder.toString();
	}

	@Override
	public final String getLabel() {
		Set<String> markerSet = new HashSet<>();

		// Keeps only the part before "_fuel", so "vehicle_7_fuel_3_active" contributes
		// "vehicle_7", and the set drops repeats.
		for (MapMarker marker : markers)
			markerSet.add(marker.getLabel().split("_fuel")[0]);

		String[] markerList = Arrays.copyOf(markerSet.toArray(), markerSet.toArray().length, String[].class);

		// Sorting makes the label independent of member order; five markers of types 7 and 3 give
		// "vehicle_3_vehicle_7_count_5".
		Arrays.sort(markerList);

		StringBuilder stringBuilder = new StringBuilder();

		for (String markerItem : markerList)
			stringBuilder.append(markerItem).append("_");

		return stringBuilder
				.append("count_").append(markers.size())
				.toString();
	}

	@Override
	public final boolean onClick() {
		LatLngBounds latLngBounds = null;
		final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

		// Should always contain at least two elements; otherwise it is not
		// cluster but marker and does not use ClusterMarker class.

		for (final MapMarker marker : markers)
			boundsBuilder.include(marker.getLocation());

		try {
			// LatLngBounds.Builder throws IllegalStateException when no point was included; then
			// the click is consumed without moving the camera.
			latLngBounds = boundsBuilder.build();
		} catch (IllegalStateException e) {
            Timber.e(e);
        }

        if (latLngBounds == null) return true;

		int margin = 0;

		final Activity activity = activityProvider.getActivity();

		if (activity != null) {
			final DisplayMetrics displayMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

			// Set margin size to one eighth of the larger screen dimension
			int screenDimensionSize = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);

			// For a 1080x1920 screen the margin is 1920 / 8 = 240 pixels.
			margin = screenDimensionSize / 8;
		}

		// The camera change goes out as an event rather than a direct call on the map.
		eventBus.post(new CameraUpdateEvent(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(latLngBounds, margin)));

		return true;
	}

	@Override
	public final LatLng getLocation() {
		// Plain arithmetic mean of latitudes and longitudes; an empty list would divide by zero
		// and give NaN.
		double latitude = 0.0;
		double longitude = 0.0;

		for (final MapMarker marker : this.markers) {
			final LatLng position = marker.getLocation();

			latitude += position.latitude;
			longitude += position.longitude;
		}

		// Mean position of all markers
		latitude /= this.markers.size();
		longitude /= this.markers.size();

		return new LatLng(latitude, longitude);
	}

	@Override
	public final MarkerGraphicBuilder createGraphicBuilder() {
		// The first member's URLs represent the whole cluster, which fits because members cluster
		// only with cars of the same type.
		final MapMarker marker = this.markers.get(0);
		final MarkerGraphicBuilder markerGraphicBuilder = new MarkerGraphicBuilder();

		markerGraphicBuilder.addAnchoredImage(marker.getClusterBackgroundUrl());
		markerGraphicBuilder.addAnchoredImage(marker.getClusterIconUrl());
		markerGraphicBuilder.addCounterBadge(this.markers.size());

		return markerGraphicBuilder;
	}
}
