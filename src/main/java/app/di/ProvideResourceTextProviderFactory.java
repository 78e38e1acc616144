/*
 * Provider that supplies ResourceTextProvider objects.
 */
package app.di;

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
    // The static creator cannot use the module instance; a null result makes checkNotNull throw
    // NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(AppModule.createResourceTextProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
