/*
 * Dagger provider that delegates to the held module's createCarManager instance method and rejects
 * a null result through Preconditions.checkNotNull, so an injected CarManager is never null.
 */
package app.di;

import javax.inject.Provider;

public final class ProvideCarManagerFactory implements Provider {
  private final AppModule module;

  public ProvideCarManagerFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createCarManager, which builds a new CarManager on the module's event bus.
   */
  @Override
  public final Object get() {
    return dagger.internal.Preconditions.checkNotNull(module.createCarManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
