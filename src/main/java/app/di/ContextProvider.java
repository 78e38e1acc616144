package app.di;

import android.content.Context;

import javax.inject.Provider;

public final class ContextProvider implements Provider {
  private final AppModule module;

  public ContextProvider(AppModule module) {
    this.module = module;
  }

  /**
   * Returns the application object as the Context, the same instance on every call.
   */
  @Override
  public final Object get() {
    return (Context) android.support.v4.a.b_2.a(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
