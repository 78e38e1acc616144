package app.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import timber.log.Timber;

/**
 * Opens the video verification when a {@link UserVerificationBannerView} is clicked.
 */
final class BannerClickListener implements View.OnClickListener {

    private final UserVerificationBannerView banner;

    private BannerClickListener(UserVerificationBannerView banner) {
        this.banner = banner;
    }

    public static View.OnClickListener create(UserVerificationBannerView banner) {
        return new BannerClickListener(banner);
    }

    @Override
    public final void onClick(View view) {
        // Without a context nothing is launched.
        if (banner.getContext() == null) {
            Timber.w("Unable to open verification; user is null!");
            return;
        }

        // A context that is not a FragmentActivity makes the cast throw; the exception is logged and
        // nothing opens.
        try {
            banner.verificationFeature.show((FragmentActivity) banner.getContext());
        } catch (ClassCastException e) {
            Timber.e(e);
        }
    }
}
