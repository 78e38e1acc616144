package app.map;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import util.log.Logger;

/**
 * Notifies the provider for every request, whether it fails or succeeds. Only success stores a
 * bitmap.
 */
final class GlideMarkerTarget extends com.bumptech.glide.request.b.g {
	private String tag;
	private MapMarkerGraphicProvider provider;

	GlideMarkerTarget(MapMarkerGraphicProvider newProvider, String tag) {
		super();
		provider = newProvider;
		this.tag = tag;
	}

	@Override
	public final void a(Drawable errorDrawable) {
		Logger.warn("Unable to load marker image at: %s", tag);
		provider.onBitmapLoaded(tag);
	}

	@Override
	public final void a(Object resource, com.bumptech.glide.request.a.d transition) {
		Bitmap bitmap = (Bitmap) resource;

		provider.putBitmap(tag, bitmap);
		provider.onBitmapLoaded(tag);
	}
}
