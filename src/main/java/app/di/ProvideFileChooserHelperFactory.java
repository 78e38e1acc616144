/*
 * Provider that supplies a FileChooserHelper from a static AppModule creator on each get().
 */
package app.di;

import javax.inject.Provider;

public class ProvideFileChooserHelperFactory implements Provider {
  private final AppModule module;

  public ProvideFileChooserHelperFactory(AppModule module) {
    this.module = module;
  }

  /**
   * get() calls static AppModule.createFileChooserHelper, which constructs a new FileChooserHelper every
   * time.
   */
  @Override
  public final Object get() {
    // checkNotNull returns its argument unchanged, or throws NullPointerException with this
    // message when the creator returns null.
    return dagger.internal.Preconditions.checkNotNull(AppModule.createFileChooserHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
