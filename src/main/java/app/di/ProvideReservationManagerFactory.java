/*
 * Provider of ReservationManager objects for the component.
 */
package app.di;

import javax.inject.Provider;

public final class ProvideReservationManagerFactory implements Provider {
  private final AppModule module;

  public ProvideReservationManagerFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createReservationManager, which constructs a new
   * ReservationManager.
   */
  @Override
  public final Object get() {
    // checkNotNull rejects a null creator result with NullPointerException and this message, so
    // injection never receives null.
    return dagger.internal.Preconditions.checkNotNull(AppModule.createReservationManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
