/*
 * Looks up the main menu's greeting, credit, list and share views by id and assigns them to the
 * controller. unbind nulls all four and clears the target, so calling it twice throws. The share
 * button is taken as a plain View, so only its presence is checked, not its type.
 */
package app.panelview;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class PanelControllerMainMenu_ViewBinding implements Unbinder {
  private PanelControllerMainMenu target;

  public PanelControllerMainMenu_ViewBinding(PanelControllerMainMenu target, View source) {
    this.target = target;

    target.greeting = Utils.findRequiredViewAsType(source, R.id.greeting, "field 'greeting'", TextView.class);
    target.credit = Utils.findRequiredViewAsType(source, R.id.credit, "field 'credit'", TextView.class);
    target.buttonList = Utils.findRequiredViewAsType(source, R.id.button_list, "field 'buttonList'", ListView.class);
    target.buttonShare = Utils.findRequiredView(source, R.id.button_share, "field 'buttonShare'");
  }

  @Override
  public void unbind() {
    PanelControllerMainMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.greeting = null;
    target.credit = null;
    target.buttonList = null;
    target.buttonShare = null;
  }
}
