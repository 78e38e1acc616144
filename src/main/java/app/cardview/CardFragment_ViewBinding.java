/*
 * Finds the card fragment's six bound views in the inflated layout by id, type-checking the
 * ViewGroup and header ones, and assigns them to its fields; unbind sets them back to null.
 * Utils.findRequiredView fails at once when an id is missing from the layout and names the field
 * in the message.
 */
package app.cardview;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class CardFragment_ViewBinding implements Unbinder {

  /**
   * Null after unbind; that null is how a second unbind is detected.
   */
  private CardFragment target;

  public CardFragment_ViewBinding(CardFragment target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.fragment_root, "field 'root'", ViewGroup.class);
    target.cardView = Utils.findRequiredView(source, R.id.card_view, "field 'cardView'");
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", ViewGroup.class);
    target.itemContainerFadeout = Utils.findRequiredViewAsType(source, R.id.item_container_fadeout, "field 'itemContainerFadeout'", ViewGroup.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.vehicle_header, "field 'header'", CardViewHeaderCar.class);
    target.topMarginView = Utils.findRequiredView(source, R.id.top_card_margin, "field 'topMarginView'");
  }

  @Override
  public void unbind() {
    CardFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling releases the views while the fragment lives on; the fragment's unbinder field is
    // cleared separately, which is what isAttached() checks.
    target.root = null;
    target.cardView = null;
    target.itemContainer = null;
    target.itemContainerFadeout = null;
    target.header = null;
    target.topMarginView = null;
  }
}
