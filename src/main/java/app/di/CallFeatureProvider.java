package app.di;

import app.features.CallFeature;

import javax.inject.Provider;

public final class CallFeatureProvider implements Provider {
  private final AppModule module;

  public CallFeatureProvider(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls AppModule.createCallFeature, which constructs a new CallFeature every time.
   */
  @Override
  public final Object get() {
    return (CallFeature) android.support.v4.a.b_2.a(AppModule.createCallFeature(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
