// Stand-in for the crash reporter kit (not the real library): nothing is sent anywhere; reported
// messages and exceptions go to the device log.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

  private static final String TAG = "Crashlytics";

  public static void log(String message) {
    Log.i(TAG, message);
  }

  public static void logException(Throwable throwable) {
    Log.w(TAG, "non-fatal", throwable);
  }
}
