/*
 * Fills the verification screen's progress bar from the given view and its tint from that view's
 * resources. unbind clears the view reference and can be called only once.
 */
package app;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class ImageVerificationActivity_ViewBinding implements Unbinder {
    private ImageVerificationActivity target;

    public ImageVerificationActivity_ViewBinding(ImageVerificationActivity target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        // The tint is a plain int, so unbind leaves it as it is.
        target.progressBarTint = ContextCompat.getColor(source.getContext(), R.color.primary);
    }

    @Override
    public void unbind() {
        ImageVerificationActivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
    }
}
