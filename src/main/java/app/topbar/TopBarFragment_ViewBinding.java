package app.topbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

/**
 * Wires the fragment's banner text view and background view by id and clears both on unbind.
 */
public class TopBarFragment_ViewBinding implements Unbinder {
  private TopBarFragment target;

  @UiThread
  public TopBarFragment_ViewBinding(TopBarFragment target, View source) {
    this.target = target;

    target.bannerPark = Utils.findRequiredViewAsType(source, R.id.banner_park, "field 'bannerPark'", TextView.class);
    // Bound as a plain View because only its background drawable is used for tinting.
    target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TopBarFragment target = this.target;
    // A repeated unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerPark = null;
    target.background = null;
  }
}
