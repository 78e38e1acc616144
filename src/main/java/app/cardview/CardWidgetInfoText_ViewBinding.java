/*
 * Assigns CardWidgetInfoText's text view from the source view by ID, failing if no matching
 * TextView exists, and clears it on unbind; unbinding twice throws because the target reference is
 * cleared first.
 */
package app.cardview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class CardWidgetInfoText_ViewBinding implements Unbinder {

  private CardWidgetInfoText target;


  public CardWidgetInfoText_ViewBinding(CardWidgetInfoText target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    CardWidgetInfoText target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }

}
