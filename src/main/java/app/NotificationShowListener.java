/*
 * Resizes the notification dialog's banner through FileChooserHelper.resizeBannerImage each time
 * the dialog is shown.
 */
package app;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class NotificationShowListener implements DialogInterface.OnShowListener {
  private AlertDialog dialog;

  NotificationShowListener(final AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onShow(DialogInterface dialogInterface) {
    FileChooserHelper.resizeBannerImage(dialog);
  }
}
