/*
 * Turns UpdateFragment's Play Store settings action into a View.OnClickListener. It is built
 * through create alone, and the fragment reference is final, so it never changes.
 */
package app;

import android.view.View;

/**
 * Every click, whatever the view, calls UpdateFragment.openPlayStoreSettings on the held fragment.
 */
final class PlayStoreSettingsClickListener implements View.OnClickListener {
  private final UpdateFragment fragment;

  private PlayStoreSettingsClickListener(UpdateFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(UpdateFragment fragment) {
    return new PlayStoreSettingsClickListener(fragment);
  }

  @Override
  public final void onClick(View view) {
    fragment.openPlayStoreSettings();
  }
}
