package app;

import android.app.AlertDialog;
import android.graphics.Bitmap;

import app.model.ServiceNotification;

/**
 * Shows the dialog whatever the load outcome. a() and b() use the 1x1 placeholder, so the banner
 * keeps its layout size.
 */
final class NotificationImageLoadListener extends com.nostra13.universalimageloader.core.d.b_2 {
  private AlertDialog dialog;
  private ServiceNotification notification;

  NotificationImageLoadListener(AlertDialog dialog, ServiceNotification notification) {
    this.dialog = dialog;
    this.notification = notification;
  }

  @Override
  public final void a() {
    // show() comes first so the dialog's views exist when populateDialog looks them up.
    dialog.show();

    Bitmap bitmap = FileChooserHelper.createPlaceholderBitmap();
    FileChooserHelper.populateDialog(dialog, bitmap, notification.getTitle(), notification.getMessage());
  }

  @Override
  public final void a(Bitmap loadedImage) {
    dialog.show();

    FileChooserHelper.populateDialog(dialog, loadedImage, notification.getTitle(), notification.getMessage());
  }

  @Override
  public final void b() {
    dialog.show();

    Bitmap bitmap = FileChooserHelper.createPlaceholderBitmap();
    FileChooserHelper.populateDialog(dialog, bitmap, notification.getTitle(), notification.getMessage());
  }
}
