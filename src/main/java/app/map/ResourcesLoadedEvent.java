package app.map;

// Posted when the marker resources have finished loading.
public final class ResourcesLoadedEvent {}
