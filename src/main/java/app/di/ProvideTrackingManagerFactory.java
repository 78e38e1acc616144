/*
 * Provider that hands out TrackingManager objects through get().
 */
package app.di;

import javax.inject.Provider;

public final class ProvideTrackingManagerFactory implements Provider {
  private final AppModule module;

  public ProvideTrackingManagerFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createTrackingManager, which constructs a new TrackingManager every time;
   * nothing is shared.
   */
  @Override
  public final Object get() {
    // checkNotNull throws NullPointerException with this message if the static creator returns
    // null, instead of injecting null.
    return dagger.internal.Preconditions.checkNotNull(AppModule.createTrackingManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
