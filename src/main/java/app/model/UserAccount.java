/*
 * Signed-in user's account, holding person details, the access token, verification flags and the
 * offset between device clock and server clock. Reservation uses that offset to shift its times.
 * The account is built from server JSON or loaded from the spotcar_shared_prefs preferences, where
 * it is saved as one Gson JSON string under current_user. Loading falls back to a layout of
 * separate user_ keys when that string is absent. copyFrom refreshes an existing instance and
 * keeps its token when the new account has none.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccount implements IndexedModel, Serializable {

    private Person person;
    private long reservationId = 0;
    private int userId;
    private int tariff = 0;
    private boolean isAccountActive = true;
    private String accessToken = null;
    /**
     * Server time in milliseconds at login. localTimeDifference is device time minus server time
     * minus 3000 ms.
     */
    private long serverTime = 0;
    private long localTimeDifference = 0;
    private boolean isBlocked;
    private boolean isActive;
    private boolean isDriverLicenceVerified;
    private boolean isVerificationPending;
    private String verificationStates;
    private int vehicleCountActive = 0;
    private int locationId;
    private String referralCode;
    private List<BillingAddress> addresses;
    private float bonusMeters;
    /**
     * Split tokens of verificationStates, built on first use. Transient, so Gson and Java
     * serialization skip it. copyFrom clears it.
     */
    private transient CharSequence[] verificationStateCache;

    private UserAccount(int userId, Person person, int tarif, boolean isAccountActive) {
        this.userId = userId;
        this.person = person;
        this.isAccountActive = isAccountActive;
        this.tariff = tarif;
    }

    /**
     * Prefers the JSON under current_user, and reads the separate keys only when it is absent.
     * There, a missing user_id (default -1) means no account and returns null. Missing names
     * default to empty strings, the tariff to 0 and the active flag to true.
     */
    public static UserAccount loadFromPreferences(Context context) {

        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("spotcar_shared_prefs", Context.MODE_PRIVATE);

        UserAccount userAccount = null;

        String json = sharedPreferences.getString("current_user", null);

        if (json != null) {
            // Gson leaves the transient cache null, so hasVerificationState rebuilds it on first
            // use.
            return new Gson().fromJson(json, UserAccount.class);
        }

        int id = sharedPreferences.getInt("user_id", -1);

        if (id == -1) {
            return null;
        }

        String firstName = sharedPreferences.getString("user_first_name", "");
        String lastName = sharedPreferences.getString("user_last_name", "");
        String mailAddress = sharedPreferences.getString("user_mail_address", null);
        String accessToken = sharedPreferences.getString("user_access_token", null);
        long serverTime = sharedPreferences.getLong("user_server_time", 0);
        long localTimeDifference = sharedPreferences.getLong("user_local_time_difference", 0);
        int tarif = sharedPreferences.getInt("user_tariff", 0);
        boolean isAccountActive = sharedPreferences.getBoolean("user_is_account_active", true);
        long reservationId =  sharedPreferences.getLong("user_reservation_id", 0);

        Person person = new Person(firstName, lastName, mailAddress);

        userAccount = new UserAccount(id, person, tarif, isAccountActive);
        userAccount.accessToken = accessToken;
        userAccount.reservationId = reservationId;
        userAccount.serverTime = serverTime;
        userAccount.localTimeDifference = localTimeDifference;
        userAccount.bonusMeters = sharedPreferences.getFloat("user_bonus", 0);

        return userAccount;
    }

    public static UserAccount fromJson(JSONObject jsonObject) throws JSONException {
        // currentTime arrives in seconds. Example: currentTime 100 gives 100000 ms. With the
        // device clock at 108000 ms, the difference is 108000 - 100000 - 3000 = 5000 ms.
        long serverTime = jsonObject.getLong("currentTime") * 1000;

        // Person and account are both read from the same flat JSON object, so person attributes
        // sit at the top level beside the account ones.
        Person person = new Gson().fromJson(jsonObject.toString(), Person.class);
        UserAccount account = new Gson().fromJson(jsonObject.toString(), UserAccount.class);
        account.person = person;
        account.serverTime = serverTime;
        account.localTimeDifference = (new Date()).getTime() - serverTime - 3000;

        return account;
    }

    public final float getBonusMeters() {
        return bonusMeters;
    }

    public final void setReservationId(long reservationId) {
        this.reservationId = reservationId;
    }

    @Override
    public final void copyFrom(IndexedModel other) {

        // Throws ClassCastException for a non-UserAccount. Each field listed below is replaced
        // from the other account.
        UserAccount otherUserAccount = (UserAccount) other;

        this.userId = otherUserAccount.userId;
        this.person = otherUserAccount.person;
        this.reservationId = otherUserAccount.reservationId;
        this.tariff = otherUserAccount.tariff;
        this.isAccountActive = otherUserAccount.isAccountActive;

        // keep the current access token when the other account has none
        if (!TextUtils.isEmpty(otherUserAccount.accessToken)) {
            this.accessToken = otherUserAccount.accessToken;
        }

        this.serverTime = otherUserAccount.serverTime;
        this.localTimeDifference = otherUserAccount.localTimeDifference;

        this.isBlocked = otherUserAccount.isBlocked;
        this.isActive = otherUserAccount.isActive;

        this.isDriverLicenceVerified = otherUserAccount.isDriverLicenceVerified;
        this.isVerificationPending = otherUserAccount.isVerificationPending;
        this.verificationStates = otherUserAccount.verificationStates;
        // Reset because verificationStates may have changed; the next hasVerificationState call
        // splits the new string.
        this.verificationStateCache = null;

        this.vehicleCountActive = otherUserAccount.vehicleCountActive;
        this.locationId = otherUserAccount.locationId;
        this.addresses = otherUserAccount.addresses;
        this.referralCode = otherUserAccount.referralCode;

    }

    public final void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * verificationStates is a space-separated list, so "email phone" matches "phone" but not
     * "pho". A null or empty string matches nothing. The split result is cached until copyFrom
     * clears it.
     */
    public final boolean hasVerificationState(CharSequence verificationState) {
        CharSequence[] stateCache;
        if (TextUtils.isEmpty(verificationStates)) {
            stateCache = new String[0];
        } else {
            if (verificationStateCache == null) {
                verificationStateCache = verificationStates.split(" ");
            }
            stateCache = verificationStateCache;
        }
        for (int i = 0, length = stateCache.length; i < length; i++) {
            CharSequence state = stateCache[i];
            if (TextUtils.equals(verificationState, state)) {
                return true;
            }
        }
        return false;
    }

    public final Person getPerson() {
        return person;
    }

    public final int getUserId() {
        return userId;
    }

    public final long getLocalTimeDifference() {
        return localTimeDifference;
    }

    public final int getReservationIdInt() {
        return (int) reservationId;
    }

    public final String getAccessToken() {
        return accessToken;
    }

    public final int getLocationId() {
        return locationId;
    }

    public final List<BillingAddress> getAddresses() {
        return addresses;
    }

    public final String getReferralCode() {
        return referralCode;
    }

    @Override
    public final Integer getModelId() {
        return userId;
    }

    public static void saveToPreferences(Context context, UserAccount userAccount) {
        // Overwrites any stored account JSON; commit writes synchronously.
        if (context == null || userAccount == null) {
            throw new IllegalArgumentException("Context and account must not be null");
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("spotcar_shared_prefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        String json = new Gson().toJson(userAccount);
        editor.putString("current_user", json);

        editor.commit();
    }

    public static boolean isSameUser(UserAccount userAccount1, UserAccount userAccount2) {

        // Two nulls count as the same user and a single null never does; otherwise only userId is
        // compared.
        if (userAccount1 == null && userAccount2 == null) {
            return true;
        }

        return userAccount1 != null
                && userAccount2 != null
                && userAccount1.userId == userAccount2.userId;
    }

    public static void clearStoredAccount(Context context) {

        // Removes the separate user_ keys and the current_user JSON in one commit, so neither path
        // in loadFromPreferences finds an account afterwards.
        SharedPreferences sharedPreferences = context.getSharedPreferences("spotcar_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.remove("user_access_token");
        editor.remove("user_is_account_active");
        editor.remove("user_first_name");
        editor.remove("user_id");
        editor.remove("user_last_name");
        editor.remove("user_mail_address");
        editor.remove("user_tariff");
        editor.remove("user_reservation_id");
        editor.remove("user_server_time");

        editor.remove("user_bonus");

        editor.remove("current_user");

        editor.commit();
    }
}
