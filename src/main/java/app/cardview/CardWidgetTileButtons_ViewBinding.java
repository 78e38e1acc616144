/*
 * Binds the three tile buttons of CardWidgetTileButtons by id and nulls them on unbind. Unlike the
 * tally binding, each lookup here is required, so a layout missing any of the three ids fails at
 * bind time instead of leaving a null field.
 */
package app.cardview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class CardWidgetTileButtons_ViewBinding implements Unbinder {
  private CardWidgetTileButtons target;

  public CardWidgetTileButtons_ViewBinding(CardWidgetTileButtons target, View source) {
    this.target = target;

    target.button0 = Utils.findRequiredViewAsType(source, R.id.button_0, "field 'button0'", TileButton.class);
    target.button1 = Utils.findRequiredViewAsType(source, R.id.button_1, "field 'button1'", TileButton.class);
    target.button2 = Utils.findRequiredViewAsType(source, R.id.button_2, "field 'button2'", TileButton.class);
  }

  @Override
  public void unbind() {
    CardWidgetTileButtons target = this.target;
    // A second unbind throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button0 = null;
    target.button1 = null;
    target.button2 = null;
  }
}
