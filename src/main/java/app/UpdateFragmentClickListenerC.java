package app;

import android.view.View;

/**
 * Every click, whatever the view, calls UpdateFragment.openPlayStoreSettings on the held fragment.
 */
final class UpdateFragmentClickListenerC implements View.OnClickListener {
  private final UpdateFragment fragment;

  private UpdateFragmentClickListenerC(UpdateFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(UpdateFragment fragment) {
    return new UpdateFragmentClickListenerC(fragment);
  }

  @Override
  public final void onClick(View view) {
    fragment.openPlayStoreSettings();
  }
}
