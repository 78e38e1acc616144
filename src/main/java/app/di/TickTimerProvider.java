package app.di;

import app.global.TickTimer;

import javax.inject.Provider;

public final class TickTimerProvider implements Provider {
  private final AppModule module;

  public TickTimerProvider(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createTickTimer, which constructs a new TickTimer, so callers never share
   * one.
   */
  @Override
  public final Object get() {
    return (TickTimer) android.support.v4.a.b_2.a(AppModule.createTickTimer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
