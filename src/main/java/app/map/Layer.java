package app.map;

/** A single layer of a marker graphic. */
final class Layer {

    /** Defines the type of this layer's data. */
    LayerType type;

    /** The URL of the referenced image. */
    String imageUrl;

    /** The count shown on a counter badge. */
    int count;

    /** Creates a new, empty layer. */
    Layer() {
    }
}
