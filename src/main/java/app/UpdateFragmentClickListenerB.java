package app;

import android.view.View;

/**
 * Every click, whatever the view, calls UpdateFragment.openPlayServicesSettings on the held fragment.
 */
final class UpdateFragmentClickListenerB implements View.OnClickListener {
  private final UpdateFragment fragment;

  private UpdateFragmentClickListenerB(UpdateFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(UpdateFragment fragment) {
    return new UpdateFragmentClickListenerB(fragment);
  }

  @Override
  public final void onClick(View view) {
    fragment.openPlayServicesSettings();
  }
}
