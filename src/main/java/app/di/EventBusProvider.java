package app.di;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class EventBusProvider implements Provider {
  private final AppModule module;

  public EventBusProvider(AppModule module) {
    this.module = module;
  }

  /**
   * Returns the module's one EventBus; going through getEventBus logs on each call.
   */
  @Override
  public final Object get() {
    return (EventBus) android.support.v4.a.b_2.a(module.getEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
