/*
 * Tests the account flow against the stub backend: a failed login, a successful login, a refresh
 * of the stored account and a verification upload. Each step runs a request through the base
 * class's send, waits for the event it posts, then checks the shared user session and the saved
 * preferences. Each test logs in before any step that needs a session.
 */
package app.communication.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.CarSharingApplication;
import app.communication.reservations.UserAccountResponse;
import app.communication.reservations.UserVerificationEvent;
import app.global.LoginErrorEvent;
import app.global.LoginEvent;
import app.model.SpotcarError;
import app.model.UserAccount;

import com.sacoora.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest extends BackendTestBase {

    /**
     * A wrong password must leave the session empty, while the correct one must both fill it and
     * persist the token.
     */
    @Test
    public void logInStoresAccountWithTokenAndWrongPasswordPostsError() throws Exception {
        // The error event is awaited first, so the SpotcarError and the UserAccountResponse looked
        // up next are among the events recorded for this same send.
        send(() -> new LoginRequest().send("anna@example.com", "wrong"), LoginErrorEvent.class);
        SpotcarError error = find(SpotcarError.class);
        assertEquals("E-mail or password is wrong", error.getMessage());
        assertEquals(R.string.error_message_credentials_invalid, error.getMessageResource());
        assertFalse(find(UserAccountResponse.class).getSuccess());
        // A failed login must not leave a half-filled account in the session.
        assertNull(CarSharingApplication.getUserSession().getAccount());

        logIn();
        UserAccount account = CarSharingApplication.getUserSession().getAccount();
        assertEquals("Anna", account.getPerson().getForename());
        assertFalse(account.getAccessToken().isEmpty());
        Context context = RuntimeEnvironment.getApplication();
        // A fresh account read back from preferences has the same token, which shows that login
        // writes the account to storage and not only to memory.
        assertEquals(account.getAccessToken(), UserAccount.loadFromPreferences(context).getAccessToken());
    }

    @Test
    public void refreshOnStartKeepsTokenAndTakesServerData() throws Exception {
        logIn();
        // The token is saved so the refresh can be checked against it.
        String token = CarSharingApplication.getUserSession().getAccount().getAccessToken();

        send(() -> CarSharingApplication.getUserSession().loadAccount(), LoginEvent.class);
        UserAccount account = CarSharingApplication.getUserSession().getAccount();
        // loggedIn is false because this is a reload of an existing session, not a new login.
        assertFalse(find(UserAccountResponse.class).loggedIn);
        // The refresh keeps the locally held token but takes the user id and referral code from
        // the server reply.
        assertEquals(token, account.getAccessToken());
        assertEquals(1, account.getUserId());
        assertEquals("ANNA10", account.getReferralCode());
    }

    @Test
    public void verificationUploadMarksVerificationPending() throws Exception {
        logIn();
        // The two strings are passed as opaque upload payloads; only the success flag of the
        // resulting event is checked.
        UserVerificationEvent uploaded = send(() -> new UserVerificationRequest().send("AAAA", "AAEC"),
                UserVerificationEvent.class);
        assertTrue(uploaded.isSuccess());

        // The account is fetched again so the verification state is read from the server's reply,
        // not from local state.
        send(() -> new AccountRequest().send(CarSharingApplication.getUserSession().getAccount()), LoginEvent.class);
        assertTrue(CarSharingApplication.getUserSession().getAccount().hasVerificationState("video_verification_pending"));
    }
}
