// Stand-in for the crash-reporting framework's Fabric entry point (not the real library): it keeps
// the kits it is started with; nothing is reported anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {

  private static Fabric singleton;

  private final Context context;
  private final List<Kit> kits;

  private Fabric(Context context, Kit... kits) {
    this.context = context.getApplicationContext();
    this.kits = Arrays.asList(kits);
  }

  public static Fabric with(Context context, Kit... kits) {
    if (singleton == null) {
      singleton = new Fabric(context, kits);
    }
    return singleton;
  }
}
