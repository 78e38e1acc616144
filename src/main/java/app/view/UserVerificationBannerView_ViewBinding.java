/*
 * Binds the description view and the four banner strings onto a UserVerificationBannerView from
 * the given root view and its resources. unbind clears the target reference and the description
 * view but leaves the strings in place, and a second unbind throws.
 */
package app.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class UserVerificationBannerView_ViewBinding implements Unbinder {

    private UserVerificationBannerView target;

    public UserVerificationBannerView_ViewBinding(UserVerificationBannerView target, View view) {
        this.target = target;

        // The label names the field in the error raised when the view is missing or of another
        // type.
        target.description = Utils.findRequiredViewAsType(view, R.id.description,
                "field 'description'", TextView.class);

        Resources res = view.getContext().getResources();
        target.unverifiedText = res.getString(R.string.user_verification_banner_state_not_enrolled);
        target.pendingText = res.getString(R.string.user_verification_banner_state_pending);
        target.rejectedText = res.getString(R.string.user_verification_banner_state_rejected);
        target.notSupportedText = res.getString(R.string.user_verification_banner_device_not_supported);
    }

    @Override
    public void unbind() {
        UserVerificationBannerView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.description = null;
    }
}
