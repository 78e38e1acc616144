/*
 * Wires a BarLogo's image field to its child view with id bar_logo_image and clears that field on
 * unbind.
 */
package app.topbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class TopBarFragment$BarLogo_ViewBinding implements Unbinder {
  private TopBarFragment.BarLogo target;

  @UiThread
  public TopBarFragment$BarLogo_ViewBinding(TopBarFragment.BarLogo target, View source) {
    this.target = target;

    // Throws at bind time if the layout lacks an ImageView with this id.
    target.image = Utils.findRequiredViewAsType(source, R.id.bar_logo_image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopBarFragment.BarLogo target = this.target;
    // Unbind may run only once; the nulled target makes a repeat call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
