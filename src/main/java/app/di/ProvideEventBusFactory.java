/*
 * Provider whose get() asks the module for its EventBus and passes the result through Dagger's
 * checkNotNull, so a null bus throws NullPointerException instead of being returned.
 */
package app.di;

import javax.inject.Provider;

public final class ProvideEventBusFactory implements Provider {
  private final AppModule module;

  public ProvideEventBusFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Returns the module's one EventBus; going through getEventBus logs on each call.
   */
  @Override
  public final Object get() {
    return dagger.internal.Preconditions.checkNotNull(module.getEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
