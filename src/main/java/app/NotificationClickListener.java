/*
 * Handles the notification dialog's read-more button by following the notification's link. A link
 * prefixed with InApp: is shown inside the app by posting an EventShow with a PanelControllerWeb
 * on the event bus. Any other link goes out as an ACTION_VIEW intent.
 */
package app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.model.ServiceNotification;
import app.panelview.PanelControllerWeb;
import app.panelview.PanelFragment.EventShow;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

final class NotificationClickListener implements DialogInterface.OnClickListener {

  private ServiceNotification notification;
  private EventBus eventBus;
  private Activity activity;

  NotificationClickListener(final ServiceNotification notification, final EventBus bus, final Activity activity) {
    this.notification = notification;
    this.eventBus = bus;
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    final String linkAddress = notification.getLink();

    boolean showInApp = linkAddress.startsWith("InApp:");

    // replace removes every occurrence, not only the prefix: InApp:a/InApp:b becomes a/b.
    String address = linkAddress.replace("InApp:", "");

    if (showInApp) {
      eventBus.post(new EventShow(new PanelControllerWeb(address)));

    } else {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(address));
        this.activity.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        // When no app can handle the address, the error is logged and the click has no other
        // effect.
        Timber.e(e);
      }
    }
  }
}
