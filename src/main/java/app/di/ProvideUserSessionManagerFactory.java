/*
 * Provider of UserSessionManager objects; the class holds only the module it was given.
 */
package app.di;

import javax.inject.Provider;

public final class ProvideUserSessionManagerFactory implements Provider {
  private final AppModule module;

  public ProvideUserSessionManagerFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createUserSessionManager, which constructs a new UserSessionManager every
   * time; nothing is shared.
   */
  @Override
  public final Object get() {
    // A null result from the creator makes checkNotNull throw NullPointerException with this
    // message.
    return dagger.internal.Preconditions.checkNotNull(AppModule.createUserSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
