package app;

import android.view.View;

/**
 * Every click, whatever the view, calls UpdateFragment.openPlayServicesInStore on the held fragment.
 */
final class UpdateFragmentClickListenerA implements View.OnClickListener {
  private final UpdateFragment fragment;

  private UpdateFragmentClickListenerA(UpdateFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(UpdateFragment fragment) {
    return new UpdateFragmentClickListenerA(fragment);
  }

  @Override
  public final void onClick(View view) {
    fragment.openPlayServicesInStore();
  }
}
