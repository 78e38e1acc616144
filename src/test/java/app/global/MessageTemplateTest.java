/*
 * Checks that templates loaded by ResourceTextProvider have their placeholders filled by the with
 * methods and rendered by toString. With an account from the backend's login reply, the greeting,
 * mail body, credit, referral and hotline texts are compared with full expected strings. Without
 * an account the user placeholder stays as written and the credit value is empty.
 */
package app.global;

import static org.junit.Assert.assertEquals;

import app.CarSharingApplication;
import app.model.UserAccount;

import com.sacoora.app.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageTemplateTest extends GlobalTestBase {

    @Test
    public void placeholdersAreFilledFromTheAccount() throws Exception {
        // The account comes from the backend's login reply, and the expected name, id, credit and
        // referral code match that reply.
        logIn();
        UserAccount account = CarSharingApplication.getUserSession().getAccount();
        ResourceTextProvider texts = new ResourceTextProvider();

        assertEquals("Hello Anna", texts.loadTemplate(R.string.panel_main_menu_greeting).withUser(account).toString());
        assertEquals("Customer Anna Adler (ID 1):\n",
                texts.loadTemplate(R.string.feature_hotline_alert_mail_body_registered).withUser(account).toString());
        assertEquals("Credit: 1500 m", texts.loadTemplate(R.string.panel_main_menu_credit).withCredits(account).toString());
        // The referral link ends with the device language, so the expected string uses
        // Locale.getDefault() instead of a fixed code.
        assertEquals("Join with my code ANNA10: http://localhost:8089/web/register?promotionCode=ANNA10&lang="
                        + Locale.getDefault().getLanguage(),
                texts.loadTemplate(R.string.sharing_message).withReferral(texts, account.getReferralCode()).toString());
        // withServiceHotline takes the application Context rather than the account.
        assertEquals("Calls need the phone permission. You can reach us at +49301234567.",
                texts.loadTemplate(R.string.feature_hotline_alert_needs_permission)
                        .withServiceHotline(RuntimeEnvironment.getApplication()).toString());
    }

    @Test
    public void withoutAccountUserPlaceholdersStayAndCreditIsEmpty() {
        ResourceTextProvider texts = new ResourceTextProvider();
        // A null account leaves [user_forename] untouched. withCredits(null), by contrast,
        // replaces its placeholder with nothing, which leaves two spaces before "m".
        assertEquals("Hello [user_forename]", texts.loadTemplate(R.string.panel_main_menu_greeting).withUser(null).toString());
        assertEquals("Credit:  m", texts.loadTemplate(R.string.panel_main_menu_credit).withCredits(null).toString());
    }
}
