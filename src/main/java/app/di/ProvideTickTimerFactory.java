/*
 * Provider of TickTimer objects for injection.
 */
package app.di;

import javax.inject.Provider;

public final class ProvideTickTimerFactory implements Provider {
  private final AppModule module;

  public ProvideTickTimerFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createTickTimer, which constructs a new TickTimer, so callers never share
   * one.
   */
  @Override
  public final Object get() {
    // Passes the creator's result through checkNotNull, which throws NullPointerException with
    // this message if it is null.
    return dagger.internal.Preconditions.checkNotNull(AppModule.createTickTimer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
