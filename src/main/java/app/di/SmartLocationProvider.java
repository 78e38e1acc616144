package app.di;

import javax.inject.Provider;

public final class SmartLocationProvider implements Provider {
  private final AppModule module;

  public SmartLocationProvider(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createSmartLocation, which builds a new instance on the module's event bus.
   */
  @Override
  public final Object get() {
    return (io.nlopez.smartlocation.a.c) android.support.v4.a.b_2.a(module.createSmartLocation(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
