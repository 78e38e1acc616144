/*
 * Fills placeholders in a message text by in-place string replacement. Each with-method rewrites
 * the held text and returns the same instance, so calls chain, and toString yields the result.
 * Instances come from ResourceTextProvider.loadTemplate reading a string resource. A placeholder
 * that no called method handles stays in the text as written.
 */
package app.global;

import android.content.Context;

import app.model.UserAccount;
import app.panelview.PanelControllerWeb;

import timber.log.Timber;

import com.sacoora.app.R;

public final class MessageTemplate {

        /*
    Fields
     */

    private String text;

        /*
    Initialization
     */

    MessageTemplate(String text) {
        this.text = text;
    }

        /*
    Templates
     */

    public final MessageTemplate withServiceHotline(Context context) {
        text = text.replace("[service_hotline]", context.getResources().getString(R.string.tel_service_hotline));
        // This removes every "tel:" in the whole text, not only in the hotline value just
        // inserted.
        text = text.replace("tel:", ""); // Strip the tel: scheme

        return this;
    }

    public final MessageTemplate withReferral(ResourceTextProvider resources, String code) {
        // Build the link to the web registration page
        String referralUrl = resources.getText(R.string.url_sub_web_register) + "?promotionCode=" + code;
        referralUrl = PanelControllerWeb.injectLanguage(referralUrl);
        text = text.replace("[ref_link]", referralUrl);

        // Insert referral code
        text = text.replace("[ref_code]", code);

        return this;
    }

    public final MessageTemplate withUser(UserAccount account) {
        // A null account leaves the user placeholders in the text unchanged.
        if (account == null) {
            return this;
        }

        text = text.replace("[user_forename]", account.getPerson().getForename());
        text = text.replace("[user_surname]", account.getPerson().getSurname());
        text = text.replace("[user_id]", String.valueOf(account.getUserId()));

        return this;
    }

    public final MessageTemplate withCredits(UserAccount userAccount) {
        // See if all information is available
        String credits = "";
        if (userAccount != null) {
            // The int cast drops the fraction, so 12.9 bonus meters become "12".
            credits = String.valueOf((int) userAccount.getBonusMeters());
        }
        else {
            // With no user, [credit] is still replaced, by an empty string, so the placeholder
            // never shows.
            Timber.w("Unable to set credits; user is null!");
        }

        // Substitute
        text = text.replace("[credit]", credits);

        return this;
    }

        /*
    Output
     */

    @Override
    public final String toString() {
        return text;
    }
}
