package app.di;

import app.global.LocationDataProvider;

import javax.inject.Provider;

public final class LocationDataProviderProvider implements Provider {
  private final AppModule module;

  public LocationDataProviderProvider(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createLocationDataProvider, which constructs a new LocationDataProvider every
   * time; nothing is shared.
   */
  @Override
  public final Object get() {
    return (LocationDataProvider) android.support.v4.a.b_2.a(AppModule.createLocationDataProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
