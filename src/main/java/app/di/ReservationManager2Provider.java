package app.di;

import app.global.ReservationManager2;

import javax.inject.Provider;

public final class ReservationManager2Provider implements Provider {
  private final AppModule module;

  public ReservationManager2Provider(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createReservationManager2, building a new one on the module's bus and
   * application.
   */
  @Override
  public final Object get() {
    return (ReservationManager2) android.support.v4.a.b_2.a(module.createReservationManager2(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
