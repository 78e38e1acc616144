package app.di;

import app.global.UserSessionManager;

import javax.inject.Provider;

public final class UserSessionManagerProvider implements Provider {
  private final AppModule module;

  public UserSessionManagerProvider(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createUserSessionManager, which constructs a new UserSessionManager every
   * time; nothing is shared.
   */
  @Override
  public final Object get() {
    return (UserSessionManager) android.support.v4.a.b_2.a(AppModule.createUserSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
