package app.di;

import app.FileChooserHelper;

import javax.inject.Provider;

public class ComponentProvider implements Provider {
  private final AppModule module;

  public ComponentProvider(AppModule module) {
    this.module = module;
  }

  /**
   * get() calls static AppModule.createComponent, which constructs a new FileChooserHelper every
   * time.
   */
  @Override
  public final Object get() {
    return (FileChooserHelper) android.support.v4.a.b_2.a(AppModule.createComponent(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
