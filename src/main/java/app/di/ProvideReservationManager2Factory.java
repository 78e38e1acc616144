package app.di;

import app.global.ReservationManager2;

import javax.inject.Provider;

public final class ProvideReservationManager2Factory implements Provider {
  private final AppModule module;

  public ProvideReservationManager2Factory(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createReservationManager2, building a new one on the module's bus and
   * application.
   */
  @Override
  public final Object get() {
    return (ReservationManager2) dagger.internal.Preconditions.checkNotNull(module.createReservationManager2(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
