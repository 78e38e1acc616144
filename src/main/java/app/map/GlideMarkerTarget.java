/*
 * Receives the result of one Glide bitmap load and reports it to the provider under its tag. On
 * success the bitmap is stored and then the load is reported. On failure only the load is
 * reported, so the provider hears back for the tag either way.
 */
package app.map;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import timber.log.Timber;

final class GlideMarkerTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
	private String tag;
	private MapMarkerGraphicProvider provider;

	GlideMarkerTarget(MapMarkerGraphicProvider newProvider, String tag) {
		super();
		provider = newProvider;
		this.tag = tag;
	}

	@Override
	public final void onLoadFailed(Exception e, Drawable errorDrawable) {
		Timber.w("Unable to load marker image at: %s", tag);
		provider.onBitmapLoaded(tag);
	}

	@Override
	public final void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {

		// Stored before notifying, so the bitmap is already in place when onBitmapLoaded runs.
		provider.putBitmap(tag, bitmap);
		provider.onBitmapLoaded(tag);
	}
}
