package app.di;

import app.global.ReservationManager;

import javax.inject.Provider;

public final class ProvideReservationManagerFactory implements Provider {
  private final AppModule module;

  public ProvideReservationManagerFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Despite the class name, each get() calls createEventHelper, which constructs a new
   * ReservationManager.
   */
  @Override
  public final Object get() {
    return (ReservationManager) dagger.internal.Preconditions.checkNotNull(AppModule.createEventHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
