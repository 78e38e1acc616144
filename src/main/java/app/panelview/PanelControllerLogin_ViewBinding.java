/*
 * Assigns the login panel's six view fields by id from the inflated layout and nulls them again on
 * unbind. Every lookup is required, so a missing id or a view of another type fails the bind in
 * the base attach. After unbind the controller's isBound is false, because the base detach drops
 * its reference to this object.
 */
package app.panelview;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class PanelControllerLogin_ViewBinding implements Unbinder {
  private PanelControllerLogin target;

  public PanelControllerLogin_ViewBinding(PanelControllerLogin target, View source) {
    this.target = target;

    target.containerContent = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'containerContent'", ScrollView.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", PanelWidgetInput.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", PanelWidgetInput.class);
    target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'buttonLogin'", Button.class);
    target.buttonRecoverPassword = Utils.findRequiredViewAsType(source, R.id.button_recover_password, "field 'buttonRecoverPassword'", TextView.class);
    // The register button field is a plain View, so it is looked up without a type check.
    target.buttonRegister = Utils.findRequiredView(source, R.id.button_register, "field 'buttonRegister'");
  }

  @Override
  public void unbind() {
    PanelControllerLogin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerContent = null;
    target.inputEmail = null;
    target.inputPassword = null;
    target.buttonLogin = null;
    target.buttonRecoverPassword = null;
    target.buttonRegister = null;
  }
}
