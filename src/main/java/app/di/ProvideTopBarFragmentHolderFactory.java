/*
 * Provider that supplies TopBarFragmentHolder objects to the component.
 */
package app.di;

import javax.inject.Provider;

public final class ProvideTopBarFragmentHolderFactory implements Provider {
  private final AppModule module;

  public ProvideTopBarFragmentHolderFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Each get() calls createTopBarFragmentHolder, which constructs a new TopBarFragmentHolder every
   * time.
   */
  @Override
  public final Object get() {
    // The result goes through checkNotNull, so a null from the static creator surfaces here as
    // NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(AppModule.createTopBarFragmentHolder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
