package app.map;

/** Defines the supported layer types of a marker graphic. */
enum LayerType {

    /**
     * Images are anchored bottom-center; counter badges are anchored top-right.
     */
    ANCHORED_IMAGE,
    COUNTER_BADGE
}
