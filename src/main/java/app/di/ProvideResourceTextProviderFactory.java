package app.di;

import app.global.ResourceTextProvider;

import javax.inject.Provider;

public final class ProvideResourceTextProviderFactory implements Provider {
  private final AppModule module;

  public ProvideResourceTextProviderFactory(AppModule module) {
    this.module = module;
  }

  /**
   * get() calls createResourceTextProvider, which constructs a new
   * ResourceTextProvider.
   */
  @Override
  public final Object get() {
    return (ResourceTextProvider) dagger.internal.Preconditions.checkNotNull(AppModule.createResourceTextProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
