package app.di;

import app.map.MapMarkerGraphicProvider;

import javax.inject.Provider;

public final class MapMarkerGraphicProviderProvider implements Provider {
  private final AppModule module;

  public MapMarkerGraphicProviderProvider(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createMapMarkerGraphicProvider, which constructs a new
   * MapMarkerGraphicProvider every time; nothing is shared.
   */
  @Override
  public final Object get() {
    return (MapMarkerGraphicProvider) android.support.v4.a.b_2.a(AppModule.createMapMarkerGraphicProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
