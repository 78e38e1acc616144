/*
 * Fills the picker's address container and rationale text fields from the source view by id when
 * ButterKnife binds, and sets them back to null on unbind. A missing view or a wrong view type
 * makes the lookup fail.
 */
package app.cardview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class CardWidgetBillingAddressPicker_ViewBinding implements Unbinder {
  private CardWidgetBillingAddressPicker target;

  public CardWidgetBillingAddressPicker_ViewBinding(CardWidgetBillingAddressPicker target,
      View source) {
    this.target = target;

    target.picker = Utils.findRequiredViewAsType(source, R.id.picker_address, "field 'picker'", LinearLayout.class);
    target.rationale = Utils.findRequiredViewAsType(source, R.id.text_rationale, "field 'rationale'", TextView.class);
  }

  @Override
  public void unbind() {
    CardWidgetBillingAddressPicker target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picker = null;
    target.rationale = null;
  }
}
