/*
 * Dagger provider for CallFeature that never uses its module field and calls the static
 * AppModule.createCallFeature instead, failing fast with a NullPointerException if that returns
 * null.
 */
package app.di;

import javax.inject.Provider;

public final class ProvideCallFeatureFactory implements Provider {
  private final AppModule module;

  public ProvideCallFeatureFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls AppModule.createCallFeature, which constructs a new CallFeature every time.
   */
  @Override
  public final Object get() {
    return dagger.internal.Preconditions.checkNotNull(AppModule.createCallFeature(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
