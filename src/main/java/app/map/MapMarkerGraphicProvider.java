package app.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.sacoora.app.R;

import app.di.AppModule;
import timber.log.Timber;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Provides graphic assets for {@link MapMarker}s. Caches results to reduce redundant creation. */
public final class MapMarkerGraphicProvider {

    /** Context with access to view inflater and system resources. */
    protected Context context;

    protected EventBus eventBus;

    /** Maps asset keys to cached graphic entries. */
    private Map<String, WeakBitmapHolder> graphics = new HashMap<>();

    /** Maps image URLs to loaded bitmaps. */
    private Map<String, Bitmap> bitmaps = new HashMap<>();

    /** Image URLs with pending load requests. */
    private List<String> pendingUrls = new ArrayList<>();

    /**
     * Dependency fields such as context and eventBus are set here, so every other method expects
     * them to be non-null.
     */
    public MapMarkerGraphicProvider() {
        AppModule.getComponent().inject(this);
    }

    /** Composes the given layers into a single bitmap of the given size. */
    private static Bitmap composeLayers(List<LayerDrawable> drawables, int w, int h) {

        // create canvas
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Layers are drawn in list order, so later layers paint over earlier ones.
        Canvas canvas = new Canvas(bitmap);

        // draw each layer
        for (int i = 0; i < drawables.size(); i++) {
            Bitmap layerBitmap = drawables.get(i).bitmap;
            // Any other anchor leaves the layer at the top-left corner (0, 0).
            float x = 0;
            float y = 0;
            switch (drawables.get(i).anchor) {
                case BOTTOM_CENTER:
                    // Centered horizontally: a 40 px wide layer on a 60 px canvas starts at x =
                    // (60 - 40) * 0.5 = 10.
                    x = (w - layerBitmap.getWidth()) * 0.5f;
                    y = h - layerBitmap.getHeight();
                    break;
                case TOP_RIGHT:
                    // Right edge flush with the canvas, top at y = 0. The canvas is as large as
                    // the widest and tallest layer, so offsets are never negative.
                    x = w - layerBitmap.getWidth();
                    break;
            }
            canvas.drawBitmap(layerBitmap, x, y, null);
        }

        return bitmap;
    }

    /**
     * Builds a marker graphic asset for the given marker build information. Returns {@code null}
     * when a resource graphic is not ready so the operation can be retried later.
     */
    private synchronized BitmapDescriptor buildGraphic(MarkerGraphicBuilder info) {

        // generate drawables from layers
        List<LayerDrawable> drawables = new ArrayList<>();
        // An empty layer list counts as unfinished, and so does one whose layers all were skipped
        // (checked below), so null is returned instead of creating a zero-size bitmap.
        boolean finished = !info.layers.isEmpty();
        int drawablesW = 0;
        int drawablesH = 0;
        for (Layer layer : info.layers) {

            // add anchored image
            if (layer.type == LayerType.ANCHORED_IMAGE) {

                // check for loaded bitmap
                Bitmap bitmap = bitmaps.get(layer.imageUrl);
                if (bitmap == null) {

                    // check for invalid url
                    if (android.text.TextUtils.isEmpty(layer.imageUrl)) {
                        // A layer whose URL fails this check is dropped without marking the build
                        // unfinished, so the graphic is built without it, unless no layer is left.
                        Timber.w("Skipping load bitmap; url is null.");
                        continue;
                    }

                    // request image "asynchronously"
                    requestBitmap(layer.imageUrl);
                    finished = false;
                    continue;
                }

                // update metrics
                drawablesW = Math.max(drawablesW, bitmap.getWidth());
                drawablesH = Math.max(drawablesH, bitmap.getHeight());

                // insert image at bottom-center
                drawables.add(new LayerDrawable(bitmap,
                        LayerDrawable.Anchor.BOTTOM_CENTER));

            // add counter badge
            } else if (layer.type == LayerType.COUNTER_BADGE) {

                // get count
                int count = layer.count;
                // Inflating with a null root ignores the layout's root params, so they are set
                // explicitly below.
                TextView textView = (TextView) LayoutInflater.from(context).inflate(
                        R.layout.map_marker_badge, null);
                textView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));

                // set text
                textView.setText(String.valueOf(count));
                int color = ContextCompat.getColor(context, R.color.map_marker_badge_font);
                textView.setTextColor(color);

                // set color
                // The tint applies only when the badge layout defines a background.
                if (textView.getBackground() != null) {
                    int bgColor = ContextCompat.getColor(context, R.color.map_marker_badge_background);
                    textView.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP);
                }

                // Unspecified specs let the text take its natural size.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                // measure
                textView.measure(widthSpec, heightSpec);
                int h = textView.getMeasuredHeight();
                int w = textView.getMeasuredWidth();

                // build drawable
                w = Math.max(w, h);
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Re-measuring at the exact size makes layout and draw fill the whole bitmap, not
                // the earlier natural width.
                textView.measure(View.MeasureSpec.makeMeasureSpec(
                        w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
                        h, View.MeasureSpec.EXACTLY));
                textView.layout(0, 0, w, h);
                textView.draw(canvas);

                // update metrics
                drawablesW = Math.max(drawablesW, bitmap.getWidth());
                drawablesH = Math.max(drawablesH, bitmap.getHeight());

                // insert image at top-right
                drawables.add(new LayerDrawable(bitmap,
                        LayerDrawable.Anchor.TOP_RIGHT));
            }
        }

        // check for complete layers
        if (!finished || drawables.isEmpty()) {
            Timber.w("Aborting marker graphic creation; incomplete assets.");
            // Nothing is cached on null, so the next getGraphic call rebuilds once the images have
            // arrived.
            return null;
        }

        // create final bitmap
        Bitmap bitmap = composeLayers(drawables, drawablesW, drawablesH);
        return com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Returns the cached graphic for the given marker or builds a new one; returns {@code null}
     * while required images are still loading.
     */
    public final BitmapDescriptor getGraphic(MapMarker marker) {

        // get asset keys
        String key = marker.getLabel();
        if (key == null) {
            // A marker without a label gets a fresh, blank 1 x 1 graphic that is never cached.
            return com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }

        // check for valid existing graphic
        WeakBitmapHolder entry = graphics.get(key);
        // A holder that yields null is treated like a missing entry and triggers a rebuild.
        BitmapDescriptor result = entry != null ? WeakBitmapHolder.getGraphic(entry) : null;
        if (result == null) {

            // reload graphic
            MarkerGraphicBuilder info = marker.createGraphicBuilder();
            result = buildGraphic(info);
            // Nothing is stored while images are loading, so later calls retry.
            if (result == null) return null;

            // store new graphic
            storeGraphic(result, info, key);
        }

        return result;
    }

    /** Creates and saves a new graphic asset instance for later re-use. */
    private synchronized void storeGraphic(
            BitmapDescriptor asset, MarkerGraphicBuilder info, String key) {
        // This replaces any earlier entry under the same label.
        graphics.put(key, new WeakBitmapHolder(key, info, asset));
    }

    /** Keeps only the stored graphic entries that are still valid. */
    public final void pruneGraphics() {

        // prune all graphics
        Map<String, WeakBitmapHolder> oldGraphics = graphics;
        // A new map is filled and swapped in instead of removing entries while iterating.
        graphics = new HashMap<>();
        for (Map.Entry<String, WeakBitmapHolder> entry : oldGraphics.entrySet()) {
            if (WeakBitmapHolder.isCached(entry.getValue())) {
                graphics.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Requests the image at the given URL unless a request is already pending. */
    private synchronized void requestBitmap(String url) {
        // Duplicate URLs get a single request, since buildGraphic calls this for every unfinished
        // marker.
        if (pendingUrls.contains(url)) return;
        pendingUrls.add(url);
        Glide.with(context).load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .priority(Priority.IMMEDIATE)
                .into(new GlideMarkerTarget(this, url));
    }

    /** Stores a loaded bitmap for the given URL. */
    final synchronized void putBitmap(String url, Bitmap bitmap) {
        // Loaded bitmaps are kept for the provider's lifetime; nothing in this class removes them.
        bitmaps.put(url, bitmap);
    }

    /** Removes a URL from the pending requests; posts an event when none remain. */
    final synchronized void onBitmapLoaded(String url) {
        pendingUrls.remove(url);
        // The event fires only when the last pending request completes, so listeners can retry all
        // markers together.
        if (pendingUrls.size() == 0) {
            eventBus.post(new ResourcesLoadedEvent());
        }
    }

    /** One bitmap of a composed marker graphic and where it is anchored. */
    static final class LayerDrawable {
        final Bitmap bitmap;
        final Anchor anchor;

        LayerDrawable(Bitmap bitmap, Anchor anchor) {
            this.bitmap = bitmap;
            this.anchor = anchor;
        }

        enum Anchor { BOTTOM_CENTER, TOP_RIGHT }
    }

    /** Contains graphic information for a map marker instance. */
    public static final class MarkerGraphicBuilder {

        /** Stores the collection of layers to combine. */
        List<Layer> layers = new ArrayList<>();

        /** Adds a counter badge layer showing the given count. */
        public final void addCounterBadge(int count) {

            // Layers draw in insertion order, so add a badge after its image to keep the badge on top.
            Layer layer = new Layer();
            layer.type = LayerType.COUNTER_BADGE;
            layer.count = count;
            layers.add(layer);
        }

        /** Adds an image layer loaded from the given URL. */
        public final void addAnchoredImage(String imageUrl) {

            Layer layer = new Layer();
            layer.imageUrl = imageUrl;
            layer.type = LayerType.ANCHORED_IMAGE;
            layers.add(layer);
        }
    }
}
