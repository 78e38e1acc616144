/*
 * Provider that calls the module instance, not a static creator, for a request tracker, so the
 * module given to the constructor must be non-null when get() runs.
 */
package app.di;

import javax.inject.Provider;

public final class ProvideRequestTrackerFactory implements Provider {
  private final AppModule module;

  public ProvideRequestTrackerFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createRequestTracker, which builds a new instance on the module's event bus.
   */
  @Override
  public final Object get() {
    // A null result throws NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(module.createRequestTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
