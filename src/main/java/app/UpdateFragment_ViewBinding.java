/*
 * Assigns the update screen's three button views from the given view, and findRequiredView throws
 * when an id is missing. unbind nulls the buttons so that they are not held after the view is
 * destroyed. It throws on a second call, so UpdateFragment clears its unbinder reference after
 * use.
 */
package app;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

/**
 * ButterKnife: Binds the update fragment to various properties.
 */
public class UpdateFragment_ViewBinding implements Unbinder
{
    private UpdateFragment target;

    public UpdateFragment_ViewBinding(UpdateFragment target, View source) {
        this.target = target;

        // The string passed in names the field in the error that is thrown when the id is not
        // found.
        target.buttonPlayServiceStore = Utils.findRequiredView(source, R.id.button_play_service_store, "field 'buttonPlayServiceStore'");
        target.buttonPlayServiceSettings = Utils.findRequiredView(source, R.id.button_play_service_settings, "field 'buttonPlayServiceSettings'");
        target.buttonPlayStoreSettings = Utils.findRequiredView(source, R.id.button_play_store_settings, "field 'buttonPlayStoreSettings'");
    }

    @Override
    public void unbind() {
        UpdateFragment target = this.target;
        // A second unbind on the same binding throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttonPlayServiceStore = null;
        target.buttonPlayServiceSettings = null;
        target.buttonPlayStoreSettings = null;
    }
}
