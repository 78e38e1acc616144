/*
 * Assigns CardWidgetLocation's address and distance labels from the source view by ID, failing if
 * either is missing or not a TextView, and clears both on unbind.
 */
package app.cardview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class CardWidgetLocation_ViewBinding implements Unbinder {

  private CardWidgetLocation target;


  public CardWidgetLocation_ViewBinding(CardWidgetLocation target, View source) {
    this.target = target;

    target.labelAddress = Utils.findRequiredViewAsType(source, R.id.label_address, "field 'labelAddress'", TextView.class);
    target.labelDistance = Utils.findRequiredViewAsType(source, R.id.label_distance, "field 'labelDistance'", TextView.class);
  }

  @Override
  public void unbind() {
    CardWidgetLocation target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelAddress = null;
    target.labelDistance = null;
  }

}
