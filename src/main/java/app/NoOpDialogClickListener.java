/*
 * A dialog button listener that does nothing, so a click only dismisses the dialog.
 */
package app;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements android.content.DialogInterface.OnClickListener {
  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
  }
}
