package app.di;

import app.global.ResourceTextProvider;

import javax.inject.Provider;

public final class ProvideResourceTextProviderFactory implements Provider {
  private final AppModule module;

  public ProvideResourceTextProviderFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Despite the class name, get() calls createDataStore, which constructs a new
   * ResourceTextProvider.
   */
  @Override
  public final Object get() {
    return (ResourceTextProvider) dagger.internal.Preconditions.checkNotNull(AppModule.createDataStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
