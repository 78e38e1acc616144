/*
 * Provider that hands out VideoVerificationFeature objects through get().
 */
package app.di;

import javax.inject.Provider;

public final class ProvideVideoVerificationFeatureFactory implements Provider {
  private final AppModule module;

  public ProvideVideoVerificationFeatureFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createVideoVerificationFeature, which constructs a new
   * VideoVerificationFeature every time; nothing is shared.
   */
  @Override
  public final Object get() {
    // checkNotNull hands the creator's result back unchanged and throws NullPointerException with
    // this message when it is null, so no caller sees null.
    return dagger.internal.Preconditions.checkNotNull(AppModule.createVideoVerificationFeature(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
