package app.di;

import app.features.VideoVerificationFeature;

import javax.inject.Provider;

public final class VideoVerificationFeatureProvider implements Provider {
  private final AppModule module;

  public VideoVerificationFeatureProvider(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createVideoVerificationFeature, which constructs a new
   * VideoVerificationFeature every time; nothing is shared.
   */
  @Override
  public final Object get() {
    return (VideoVerificationFeature) android.support.v4.a.b_2.a(AppModule.createVideoVerificationFeature(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
