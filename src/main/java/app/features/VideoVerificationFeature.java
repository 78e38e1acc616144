/*
 * Starts identity verification in one of two activities, depending on permissions. When the
 * fragment attaches and the resource flag makes the feature available, VideoPermissions checks the
 * permissions and calls back. A grant opens VideoVerificationActivity, an ordinary denial falls
 * back to ImageVerificationActivity, and a permanent denial shows an explanation dialog. Each
 * callback marks the feature hidden, which removes its fragment.
 */
package app.features;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import app.FileChooserHelper;
import app.ImageVerificationActivity;
import app.VideoVerificationActivity;
import app.di.AppModule;

import com.sacoora.app.R;

/**
 * Manages the Video Identification and ImageUpload
 */
public class VideoVerificationFeature extends BaseFeature {

    protected FileChooserHelper activityProvider;
    protected Context context;

    private boolean available;
    private boolean launched;

    public VideoVerificationFeature() {
        AppModule.getComponent().inject(this);
        // The flag is read through the injected context and also seeds enabled, so show() does
        // nothing when the feature is unavailable.
        this.available = context.getResources().getBoolean(R.bool.feature_available_video_verification);
        this.launched = false;
        this.enabled = this.available;
        this.shown = false;
    }

    /**
     * We don't need to do anything here.
     */
    @Override
    protected final void onHidden() {}


    /**
     * Checks the permissions and afterwards shows the identification process
     */
    @Override
    protected final void onAttached() {
        // When unavailable, no permission check runs and no callback marks the feature hidden.
        if (this.available) {
            VideoPermissions.checkPermissions(this);
        }
    }

    /**
     * @see VideoPermissions#checkPermissions(VideoVerificationFeature)
     */
    protected final void onPermissionGranted() {
        this.launchActivity(VideoVerificationActivity.class);
    }

    /**
     * @see VideoPermissions#checkPermissions(VideoVerificationFeature)
     */
    protected final void onPermissionDenied() {
        this.launchActivity(ImageVerificationActivity.class);
    }

    /**
     * @see VideoPermissions#checkPermissions(VideoVerificationFeature)
     */
    protected final void onPermissionDeniedPermanently() {
        // The fragment is removed before the dialog is built, so the dialog takes its activity
        // from activityProvider rather than from the fragment.
        this.setShown(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activityProvider.getActivity())
                .setNeutralButton(R.string.video_verification_alert_missing_permissions_button_dismiss, DialogDismissListener.getInstance())
                .setMessage(R.string.video_verification_alert_missing_permissions_message);

        builder.show();
    }

    /**
     * Gives the answer of an permission dialog to the VideoPermissions class
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        VideoPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Shows the verification activity
     */
    private void launchActivity(Class<?> activity) {
        Intent intent = new Intent(this.getActivity(), activity);
        // Needed because the activity is started from the injected context rather than from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Marked hidden right after the launch, so the fragment is removed while the verification
        // goes on in the new activity.
        this.setShown(false);
    }
}
