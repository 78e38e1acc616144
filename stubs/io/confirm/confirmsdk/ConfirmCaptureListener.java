// Stand-in for the ID-capture SDK's listener interface (not the real library).
package io.confirm.confirmsdk;

public interface ConfirmCaptureListener {

  void onConfirmCaptureDidComplete(ConfirmPayload payload);

  void onConfirmCaptureDidCancel();
}
