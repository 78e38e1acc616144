/*
 * Adapts UpdateFragment's Play Services settings action to a View.OnClickListener. The constructor
 * is private, so create is the only way in, and each listener stays bound to one fragment for its
 * whole life.
 */
package app;

import android.view.View;

/**
 * Every click, whatever the view, calls UpdateFragment.openPlayServicesSettings on the held fragment.
 */
final class PlayServicesSettingsClickListener implements View.OnClickListener {
  private final UpdateFragment fragment;

  private PlayServicesSettingsClickListener(UpdateFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(UpdateFragment fragment) {
    return new PlayServicesSettingsClickListener(fragment);
  }

  @Override
  public final void onClick(View view) {
    fragment.openPlayServicesSettings();
  }
}
