/*
 * Shows or hides a banner about the user's video verification, based on the account's verification
 * states, the device's cameras and whether the verification feature is enabled. On attach it
 * injects its dependencies, registers on the event bus, binds its views and strings, and evaluates
 * the account stored in preferences. Each later UserAccountEvent, delivered on the main thread,
 * evaluates it again. Only the rejected and not-enrolled messages make the banner clickable,
 * opening the verification through BannerClickListener.
 */
package app.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.di.AppModule;
import app.features.VideoVerificationFeature;
import app.global.UserAccountEvent;
import app.model.UserAccount;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.sacoora.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * If the user has not been verified, prompt them to be.
 */
public class UserVerificationBannerView extends RelativeLayout {

    protected EventBus eventBus;
    protected VideoVerificationFeature verificationFeature;

    protected @BindView(R.id.description)
    TextView description;
    protected @BindString(R.string.user_verification_banner_state_pending)
    String pendingText;
    protected @BindString(R.string.user_verification_banner_device_not_supported)
    String notSupportedText;
    protected @BindString(R.string.user_verification_banner_state_rejected)
    String rejectedText;
    protected @BindString(R.string.user_verification_banner_state_not_enrolled)
    String unverifiedText;

    /**
     * Set on attach; the camera check and the pending message apply only while it is true.
     */
    private boolean attached;

    public UserVerificationBannerView(Context context) {
        this(context, null);
    }

    public UserVerificationBannerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UserVerificationBannerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    private void updateState(UserAccount user) {
        // Cleared first so a hidden or non-clickable banner keeps no listener from an earlier
        // state.
        setOnClickListener(null);
        if (user == null || !verificationFeature.isEnabled()) {
            setVisibility(GONE);
            return;
        }

        if (user.hasVerificationState("video_verification_approved")) {
            setVisibility(GONE);
            return;
        }

        PackageManager pm = getContext().getPackageManager();
        // Missing either the camera or the front camera reports the device as unsupported, ahead
        // of the rejected, not-enrolled and pending checks.
        if (attached && !user.hasVerificationState("video_verification_approved")
                && (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) || !pm
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT))) {
            showMessage(notSupportedText, false);
            return;
        }

        if (user.hasVerificationState("video_verification_rejected")) {
            showMessage(rejectedText, true);
            return;
        }

        if (user.hasVerificationState("video_verification_not_enrolled")) {
            showMessage(unverifiedText, true);
            return;
        }

        // A user in none of the checked states, or a pending user before attach, gets no banner.
        if (!attached || !user.hasVerificationState("video_verification_pending")) {
            setVisibility(GONE);
            return;
        }

        showMessage(pendingText, false);
    }

    private void showMessage(String msg, boolean enable) {
        description.setText(msg);
        setVisibility(VISIBLE);
        setOnClickListener(enable ? BannerClickListener.create(this) : null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }

        // Injection supplies eventBus and verificationFeature, so it must run before register and
        // before updateState reads the feature.
        AppModule.getComponent().inject(this);
        eventBus.register(this);

        // Binding must come before updateState, since showMessage writes to description and uses
        // the bound strings.
        ButterKnife.bind(this);

        attached = true;
        updateState(UserAccount.loadFromPreferences(getContext()));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with eventBus.register on attach, which the layout editor skips.
        if (eventBus != null) eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDataChanged(UserAccountEvent event) {
        updateState(event.getAccount());
    }
}
