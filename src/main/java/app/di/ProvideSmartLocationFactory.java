package app.di;

import javax.inject.Provider;

public final class ProvideSmartLocationFactory implements Provider {
  private final AppModule module;

  public ProvideSmartLocationFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createSmartLocation, which builds a new instance on the module's event bus.
   */
  @Override
  public final Object get() {
    return (app.communication.PendingRequestTracker) dagger.internal.Preconditions.checkNotNull(module.createSmartLocation(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
