/*
 * Base for events that post themselves on the bus that AppModule's component supplies.
 */
package app;

import app.di.AppModule;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's bus events: it is injected with the app's bus on creation and posts itself.
 */
public class AppEvent {

  EventBus bus;

  public AppEvent() {
    // Injection runs in the constructor, so bus is already set before post can be called.
    AppModule.getComponent().inject(this);
  }

  public void post() {
    bus.post(this);
  }
}
