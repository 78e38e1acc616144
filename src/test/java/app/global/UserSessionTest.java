/*
 * Tests UserSessionManager's login, logout and account refresh against the Backend server. It
 * checks both the session held in memory and the account stored in preferences through
 * UserAccount.loadFromPreferences. The bus events recorded by GlobalTestBase show which outcome
 * was posted: LoginEvent, LogoutEvent, UserAccountEvent or LoginErrorEvent.
 */
package app.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.CarSharingApplication;
import app.communication.requests.LoginRequest;
import app.model.UserAccount;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest extends GlobalTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void logInStoresTheAccountAndLogOutClearsIt() throws Exception {
        UserSessionManager session = CarSharingApplication.getUserSession();
        // Each test starts with no session.
        assertFalse(session.isLoggedIn());

        logIn();
        assertTrue(session.isLoggedIn());
        // User id 1 is what the backend's login reply carries.
        assertEquals(1, UserAccount.loadFromPreferences(context).getUserId());

        session.logout();
        assertFalse(session.isLoggedIn());
        assertNull(UserAccount.loadFromPreferences(context));
        // Exactly one LogoutEvent is posted for the single logout.
        assertEquals(1, count(LogoutEvent.class));
    }

    @Test
    public void storedAccountIsRefreshedKeepingItsTokenAndAFailedRefreshKeepsTheSession() throws Exception {
        UserSessionManager session = CarSharingApplication.getUserSession();
        logIn();
        // Kept so it can be compared after the refresh, which must not replace it.
        String token = session.getAccount().getAccessToken();

        // the refresh reply carries no token: the stored one stays
        events.clear();
        // A successful refresh posts a LoginEvent. The token must be unchanged both in memory and
        // in preferences.
        session.loadAccount();
        await(LoginEvent.class);
        assertEquals(token, session.getAccount().getAccessToken());
        assertEquals(token, UserAccount.loadFromPreferences(context).getAccessToken());

        Backend.stop();
        events.clear();
        session.loadAccount();
        // With the backend down, the refresh ends with a UserAccountEvent and no LoginEvent, and
        // the session stays logged in.
        await(UserAccountEvent.class);
        assertEquals(0, count(LoginEvent.class));
        assertTrue(session.isLoggedIn());
    }

    @Test
    public void wrongPasswordPostsLoginErrorAndLeavesNoSession() throws Exception {
        // A wrong password posts LoginErrorEvent and stores no account.
        new LoginRequest().send("anna@example.com", "wrong");
        await(LoginErrorEvent.class);
        assertFalse(CarSharingApplication.getUserSession().isLoggedIn());
        assertNull(UserAccount.loadFromPreferences(context));
    }
}
