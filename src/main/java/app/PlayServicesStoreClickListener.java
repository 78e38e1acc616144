/*
 * Turns UpdateFragment's store action for Play Services into a View.OnClickListener. It can be
 * built only through create, and it keeps the fragment it was given in a final field.
 */
package app;

import android.view.View;

/**
 * Every click, whatever the view, calls UpdateFragment.openPlayServicesInStore on the held fragment.
 */
final class PlayServicesStoreClickListener implements View.OnClickListener {
  private final UpdateFragment fragment;

  private PlayServicesStoreClickListener(UpdateFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(UpdateFragment fragment) {
    return new PlayServicesStoreClickListener(fragment);
  }

  @Override
  public final void onClick(View view) {
    fragment.openPlayServicesInStore();
  }
}
