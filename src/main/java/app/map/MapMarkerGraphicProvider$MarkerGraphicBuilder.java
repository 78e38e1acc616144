package app.map;

import java.util.ArrayList;
import java.util.List;

/** Contains graphic information for a map marker instance. */
public final class MapMarkerGraphicProvider$MarkerGraphicBuilder {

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
