package app.di;

import app.global.ReservationManager;

import javax.inject.Provider;

public final class EventHelperProvider implements Provider {
  private final AppModule module;

  public EventHelperProvider(AppModule module) {
    this.module = module;
  }

  /**
   * Despite the class name, each get() calls createEventHelper, which constructs a new
   * ReservationManager.
   */
  @Override
  public final Object get() {
    return (ReservationManager) android.support.v4.a.b_2.a(AppModule.createEventHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
