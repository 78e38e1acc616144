/*
 * Dagger provider that supplies a Context through module.getContext, wrapped in
 * Preconditions.checkNotNull so that a null context fails at injection time rather than later.
 */
package app.di;

import javax.inject.Provider;

public final class ProvideContextFactory implements Provider {
  private final AppModule module;

  public ProvideContextFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Returns the application object as the Context, the same instance on every call.
   */
  @Override
  public final Object get() {
    return dagger.internal.Preconditions.checkNotNull(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
