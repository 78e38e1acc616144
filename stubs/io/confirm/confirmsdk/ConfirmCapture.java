// Stand-in for the ID-capture SDK (not the real library). There is no document scanner here: a
// capture takes the activity's current screen as the document image and, with facial match
// enabled, again as the face image, and hands them to the listener on the main thread. Devices
// without a camera are refused with UnsupportedOperationException, as the app expects.
package io.confirm.confirmsdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayOutputStream;

public class ConfirmCapture {

  private static final ConfirmCapture INSTANCE = new ConfirmCapture();

  private boolean facialMatch;

  public static ConfirmCapture getInstance() {
    return INSTANCE;
  }

  public void enableFacialMatch() {
    facialMatch = true;
  }

  public void beginCapture(final ConfirmCaptureListener listener, final Activity activity) {
    if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
      throw new UnsupportedOperationException("No camera to capture the document with");
    }
    new Handler(Looper.getMainLooper()).post(() -> {
      if (activity.isFinishing()) {
        listener.onConfirmCaptureDidCancel();
        return;
      }
      byte[] front = snapshot(activity);
      listener.onConfirmCaptureDidComplete(new ConfirmPayload(front, facialMatch ? snapshot(activity) : null));
    });
  }

  private static byte[] snapshot(Activity activity) {
    View view = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
        Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
    return out.toByteArray();
  }
}
