/*
 * Finishes the notification dialog that showServiceNotificationDialog leaves unshown. Each of the
 * three load outcomes shows the dialog and then fills its banner, title and message through
 * FileChooserHelper.populateDialog.
 */
package app;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;

import app.model.ServiceNotification;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the dialog whatever the load outcome. failure and cancel use the 1x1 placeholder, so the banner
 * keeps its layout size.
 */
final class NotificationImageLoadListener extends SimpleImageLoadingListener {
  private AlertDialog dialog;
  private ServiceNotification notification;

  NotificationImageLoadListener(AlertDialog dialog, ServiceNotification notification) {
    this.dialog = dialog;
    this.notification = notification;
  }

  @Override
  public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    // show comes first, so the dialog's views exist for the findViewById lookups in
    // populateDialog.
    dialog.show();

    Bitmap bitmap = FileChooserHelper.createPlaceholderBitmap();
    FileChooserHelper.populateDialog(dialog, bitmap, notification.getTitle(), notification.getMessage());
  }

  @Override
  public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    dialog.show();

    // A successful load passes the real bitmap, so the banner is resized to that bitmap's aspect
    // ratio.
    FileChooserHelper.populateDialog(dialog, loadedImage, notification.getTitle(), notification.getMessage());
  }

  @Override
  public final void onLoadingCancelled(String imageUri, View view) {
    dialog.show();

    Bitmap bitmap = FileChooserHelper.createPlaceholderBitmap();
    FileChooserHelper.populateDialog(dialog, bitmap, notification.getTitle(), notification.getMessage());
  }
}
