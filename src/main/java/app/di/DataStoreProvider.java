package app.di;

import app.global.ResourceTextProvider;

import javax.inject.Provider;

public final class DataStoreProvider implements Provider {
  private final AppModule module;

  public DataStoreProvider(AppModule module) {
    this.module = module;
  }

  /**
   * Despite the class name, get() calls createDataStore, which constructs a new
   * ResourceTextProvider.
   */
  @Override
  public final Object get() {
    return (ResourceTextProvider) android.support.v4.a.b_2.a(AppModule.createDataStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
