/*
 * Dagger provider that hands out AppModule's application object. Preconditions.checkNotNull turns
 * a null from the module into a NullPointerException carrying the message shown, rather than
 * injecting null.
 */
package app.di;

import javax.inject.Provider;

public final class ProvideApplicationFactory implements Provider {
  private final AppModule module;

  public ProvideApplicationFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Returns the module's single application instance from its final field on every call.
   */
  @Override
  public final Object get() {
    return dagger.internal.Preconditions.checkNotNull(module.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
