/*
 * Assigns CardWidgetSettingsButton's caption, preview, edit caption and edit icon views found by
 * id under source, failing if any is absent. unbind sets them back to null and throws if called a
 * second time. No listeners are attached here; the row's click listener is set in
 * CardWidgetSettingsButton.create.
 */
package app.cardview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class CardWidgetSettingsButton_ViewBinding implements Unbinder {
    private CardWidgetSettingsButton target;

    public CardWidgetSettingsButton_ViewBinding(CardWidgetSettingsButton target, View source) {
        this.target = target;

        target.labelCaption = Utils.findRequiredViewAsType(source, R.id.label_caption, "field 'labelCaption'", TextView.class);
        target.labelPreview = Utils.findRequiredViewAsType(source, R.id.label_preview, "field 'labelPreview'", TextView.class);
        target.editCaption = Utils.findRequiredViewAsType(source, R.id.button_edit_caption, "field 'editCaption'", TextView.class);
        target.editIcon = Utils.findRequiredViewAsType(source, R.id.button_edit_icon, "field 'editIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        CardWidgetSettingsButton target = this.target;
        // target serves as the bound flag, so only the first call gets past this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.labelCaption = null;
        target.labelPreview = null;
        target.editCaption = null;
        target.editIcon = null;
    }
}
