/*
 * Provider of LocationDataProvider objects for injection, one per get() call.
 */
package app.di;

import javax.inject.Provider;

public final class ProvideLocationDataProviderFactory implements Provider {
  private final AppModule module;

  public ProvideLocationDataProviderFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createLocationDataProvider, which constructs a new LocationDataProvider every
   * time; nothing is shared.
   */
  @Override
  public final Object get() {
    // A null from the creator becomes a NullPointerException carrying this message rather than an
    // injected null.
    return dagger.internal.Preconditions.checkNotNull(AppModule.createLocationDataProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
