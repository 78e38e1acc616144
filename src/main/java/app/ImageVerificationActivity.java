/*
 * Runs an identity capture of a document front image and a face image, sends both to the backend,
 * and waits for the verdict on the event bus. onCreate binds the views, injects the event bus,
 * registers this activity and then starts the capture with this activity as its listener. The
 * capture ends in either the complete or the cancel callback. The result event refreshes the
 * account on success, shows a toast either way and closes the screen. Every path through onCreate
 * registers on the bus before it can finish, so the unregister in onDestroy always has a matching
 * registration.
 */
package app;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.communication.reservations.UserVerificationEvent;
import app.communication.requests.AccountRequest;
import app.communication.requests.UserVerificationRequest;
import app.di.AppModule;
import app.model.UserAccount;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.sacoora.app.R;

import io.confirm.confirmsdk.ConfirmCapture;
import io.confirm.confirmsdk.ConfirmCaptureListener;
import io.confirm.confirmsdk.ConfirmPayload;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageVerificationActivity extends AppCompatActivity implements ConfirmCaptureListener {
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_verification);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().hide();

        ButterKnife.bind(this);

        // progressBarTint is only filled by the bind call above, so this line must come after it.
        progressBar.getIndeterminateDrawable().setColorFilter(progressBarTint, PorterDuff.Mode.MULTIPLY);

        // eventBus stays null until this injection, so it has to run before the register call
        // below.
        AppModule.getComponent().inject(this);
        eventBus.register(this);

        try {
            ConfirmCapture.getInstance().enableFacialMatch();
            ConfirmCapture.getInstance().beginCapture(this, this);
        } catch (UnsupportedOperationException ex) {
            finish();
        }
    }
    @Override
    protected void onDestroy()
    {
        eventBus.unregister(this);

        super.onDestroy();
    }

    /**
     * The captured document and face go to the backend; the result arrives as UserVerificationEvent.
     */
    @Override
    public void onConfirmCaptureDidComplete(final ConfirmPayload payload)
    {
        // Base64.DEFAULT inserts line breaks into the encoded text, and both images are sent in
        // the same encoding.
        new UserVerificationRequest().send(Base64.encodeToString(payload.getFrontImage(), Base64.DEFAULT),
            Base64.encodeToString(payload.getFaceImage(), Base64.DEFAULT));
    }

    @Override
    public void onConfirmCaptureDidCancel()
    {
        finish();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserVerificationResponse(final UserVerificationEvent e)
    {
        if (e.isSuccess()) {
            // The account is only re-requested after a successful verification.
            new AccountRequest().send(UserAccount.loadFromPreferences(this));
        }

        Toast.makeText(
            this,
            e.isSuccess() ?
                getResources().getText(R.string.video_verification_toast_submit_succeeded) :
                getResources().getText(R.string.video_verification_toast_submit_failed),
            Toast.LENGTH_LONG
        ).show();

        // The screen closes after both success and failure.
        finish();
    }

    @BindView(R.id.progress_bar) protected ProgressBar progressBar;
    @BindColor(R.color.primary) protected int progressBarTint;
    protected EventBus eventBus;
}
