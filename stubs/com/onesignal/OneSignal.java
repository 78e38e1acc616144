// Stand-in for the push-notification SDK's OneSignal entry point (not the real library): it only
// keeps the init settings the app passes; no notifications are received here.
package com.onesignal;

import android.content.Context;

public class OneSignal {

  public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

  static Builder current;

  public static Builder startInit(Context context) {
    return new Builder(context);
  }

  public static class Builder {
    final Context context;
    OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
    boolean unsubscribeWhenDisabled;

    Builder(Context context) {
      this.context = context;
    }

    public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
      // The option is only stored; this stub never shows a notification, so the option has no
      // effect.
      displayOption = option;
      return this;
    }

    public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
      unsubscribeWhenDisabled = set;
      return this;
    }

    public void init() {
      current = this;
    }
  }
}
