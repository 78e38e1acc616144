package app.di;

import app.topbar.TopBarFragmentHolder;

import javax.inject.Provider;

public final class TopBarControllerProvider implements Provider {
  private final AppModule module;

  public TopBarControllerProvider(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createTopBarController, which constructs a new TopBarFragmentHolder every
   * time.
   */
  @Override
  public final Object get() {
    return (TopBarFragmentHolder) android.support.v4.a.b_2.a(AppModule.createTopBarController(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
