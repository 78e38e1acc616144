/*
 * Wires a BarButton's image field to its child view with id bar_button_image and clears that field
 * on unbind.
 */
package app.topbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class TopBarFragment$BarButton_ViewBinding implements Unbinder {
  private TopBarFragment.BarButton target;

  @UiThread
  public TopBarFragment$BarButton_ViewBinding(TopBarFragment.BarButton target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the child is missing or is not an ImageView, so a layout
    // without it fails at bind time.
    target.image = Utils.findRequiredViewAsType(source, R.id.bar_button_image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopBarFragment.BarButton target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
