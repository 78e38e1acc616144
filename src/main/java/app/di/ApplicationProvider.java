package app.di;

import app.CarSharingApplication;

import javax.inject.Provider;

public final class ApplicationProvider implements Provider {
  private final AppModule module;

  public ApplicationProvider(AppModule module) {
    this.module = module;
  }

  /**
   * Returns the module's single application instance from its final field on every call.
   */
  @Override
  public final Object get() {
    return (CarSharingApplication) android.support.v4.a.b_2.a(module.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
