/*
 * Holds a BitmapDescriptor through a weak reference, so the garbage collector may reclaim it. The
 * static helpers read the descriptor and report whether it is still held. The URL and builder
 * passed to the constructor are not stored.
 */
package app.map;

import app.map.MapMarkerGraphicProvider.MarkerGraphicBuilder;

import java.lang.ref.WeakReference;

final class WeakBitmapHolder {
	final WeakReference<com.google.android.gms.maps.model.BitmapDescriptor> bitmapRef;

	public WeakBitmapHolder(String imageUrl, MarkerGraphicBuilder builder, com.google.android.gms.maps.model.BitmapDescriptor bitmap) {
		bitmapRef = new WeakReference<>(bitmap);
	}

	static com.google.android.gms.maps.model.BitmapDescriptor getGraphic(WeakBitmapHolder holder) {
		return holder.bitmapRef.get();
	}

	static boolean isCached(WeakBitmapHolder holder) {
		// Once the descriptor has been collected, this returns false and getGraphic returns null.
		return holder.bitmapRef.get() != null;
	}
}
