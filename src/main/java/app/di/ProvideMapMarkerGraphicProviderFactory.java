/*
 * Provider that hands MapMarkerGraphicProvider objects to injection sites.
 */
package app.di;

import javax.inject.Provider;

public final class ProvideMapMarkerGraphicProviderFactory implements Provider {
  private final AppModule module;

  public ProvideMapMarkerGraphicProviderFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createMapMarkerGraphicProvider, which constructs a new
   * MapMarkerGraphicProvider every time; nothing is shared.
   */
  @Override
  public final Object get() {
    // Dagger's checkNotNull passes a non-null creator result through unchanged and throws
    // NullPointerException with the message otherwise, so injected fields never receive null.
    return dagger.internal.Preconditions.checkNotNull(AppModule.createMapMarkerGraphicProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
