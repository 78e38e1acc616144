package app.view;

import android.support.v4.app.r;
import android.view.View;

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
            b.a.a_2.b("Unable to open verification; user is null!");
            return;
        }

        // A context that is not an r makes the cast throw; the exception goes to b.a.a_2.a and
        // nothing opens.
        try {
            banner.verificationFeature.launchActivity((r) banner.getContext());
        } catch (ClassCastException e) {
            b.a.a_2.a(e);
        }
    }
}
