/*
 * Provider that calls the module instance for a ReservationStore, so the module given to the
 * constructor must be non-null when get() runs.
 */
package app.di;

import javax.inject.Provider;

public final class ProvideReservationStoreFactory implements Provider {
  private final AppModule module;

  public ProvideReservationStoreFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createReservationStore, building a new one on the module's bus and
   * application.
   */
  @Override
  public final Object get() {
    // A null result throws NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(module.createReservationStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
