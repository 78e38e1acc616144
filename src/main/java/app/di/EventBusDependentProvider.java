package app.di;

import app.global.CarManager;

import javax.inject.Provider;

public final class EventBusDependentProvider implements Provider {
  private final AppModule module;

  public EventBusDependentProvider(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createCarManager, which builds a new CarManager on the module's event bus.
   */
  @Override
  public final Object get() {
    return (CarManager) android.support.v4.a.b_2.a(module.createCarManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
