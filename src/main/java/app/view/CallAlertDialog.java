package app.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.sacoora.app.R;

/**
 * Gives the user the ability to get in touch with us in a number of ways, including FAQs, the phone
 * number, or an email address.
 */
public final class CallAlertDialog extends Dialog {

    CallAlertActions actions;

    public CallAlertDialog(Activity context, CallAlertActions actions) {
        super(context);
        this.actions = actions;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.call_alert);
        View faqBtn;

        // Views are looked up after setContentView; a missing id gives null and the listener setup
        // below throws.
        faqBtn = findViewById(R.id.button_faq);
        final View callBtn = findViewById(R.id.button_call);
        final View mailBtn = findViewById(R.id.button_mail);
        final View cancelBtn = findViewById(R.id.button_cancel);

        // The mail button shows only when the service_mail string is not empty.
        final boolean showMail =
                !TextUtils.isEmpty(getContext().getResources().getString(R.string.service_mail));
        if (showMail) {
            mailBtn.setOnClickListener(MailClickListener.create(this));
        }
        mailBtn.setVisibility(showMail ? View.VISIBLE : View.GONE);

        faqBtn.setOnClickListener(FaqClickListener.create(this));
        callBtn.setOnClickListener(CallClickListener.create(this));
        cancelBtn.setOnClickListener(CancelClickListener.create(this));

        // Every dismissal calls onCancelled as well as the cancel button's own call.
        setOnDismissListener(DismissListener.create(this));
    }
}
