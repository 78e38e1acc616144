/*
 * Owns the in-memory user session and mirrors it into stored preferences. loadAccount restores the
 * stored account and sends an AccountRequest; the response arrives in onUserResponse, which
 * applies the account and posts a login, login error or plain account event. logout clears storage
 * and posts LogoutEvent.
 */
package app.global;

import android.content.Context;
import android.text.TextUtils;

import app.communication.requests.AccountRequest;
import app.communication.reservations.UserAccountResponse;
import app.di.AppModule;
import app.model.UserAccount;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class UserSessionManager {
    protected EventBus eventBus;

    protected Context context;

    private UserAccount account = null;

    public UserSessionManager() {
        AppModule.getComponent().inject(this);
        this.eventBus.register(this);
    }

    // Keeps the stored access token when the same user is applied again
    private void applyAccount(UserAccount userAccount) {
        String accessToken = null;
        // The old token overrides any token on the new object, but only for the same user id.
        if (this.account != null && this.account.getUserId() == userAccount.getUserId()) {
            accessToken = this.account.getAccessToken();
        }

        this.account = userAccount;

        if (this.account != null && accessToken != null) {
            this.account.setAccessToken(accessToken);
        }

        if (this.account != null) {
            UserAccount.saveToPreferences(this.context, this.account);
        } else {
            UserAccount.clearStoredAccount(this.context);
        }
    }

    private void clearSession(boolean sendEvent) {
        UserAccount.clearStoredAccount(this.context);
        this.account = null;

        if (sendEvent) {
            this.eventBus.post(new LogoutEvent(this, null));
        }
    }

    public final void loadAccount() {
        applyAccount(UserAccount.loadFromPreferences(this.context));
        if (this.account != null) {
            new AccountRequest().send(this.account);
        }

    }

    public final void logout() {
        this.clearSession(true);
    }

    public final boolean isLoggedIn() {
        // An account without a non-empty token does not count as logged in.
        return this.account != null && !TextUtils.isEmpty(this.account.getAccessToken());
    }

    public final UserAccount getAccount() {
        return this.account;
    }

    @Subscribe
    public final void onUserResponse(UserAccountResponse userAccountResponse) {
        if (userAccountResponse.getSuccess()) {
            applyAccount(userAccountResponse.account);
            // Posted after applyAccount, so the event carries the account with the kept token.
            eventBus.post(new LoginEvent(this, account));
        } else if (userAccountResponse.loggedIn) {
            // No LogoutEvent here, since the failure is reported as LoginErrorEvent instead.
            clearSession(false);
            eventBus.post(new LoginErrorEvent(this, userAccountResponse.error));
        } else {
            // Unsuccessful response for a session that is not logged in: listeners get the current
            // account unchanged.
            eventBus.post(new UserAccountEvent(this, account));
        }
    }
}
