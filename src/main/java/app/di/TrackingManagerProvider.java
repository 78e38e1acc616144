package app.di;

import app.global.TrackingManager;

import javax.inject.Provider;

public final class TrackingManagerProvider implements Provider {
  private final AppModule module;

  public TrackingManagerProvider(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createTrackingManager, which constructs a new TrackingManager every time;
   * nothing is shared.
   */
  @Override
  public final Object get() {
    return (TrackingManager) android.support.v4.a.b_2.a(AppModule.createTrackingManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
