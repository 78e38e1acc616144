/*
 * Stores the lock's values in a private preferences file, one key per value. Setters use apply, so
 * the write to disk happens in the background, while reads see the new value at once. Key lists
 * are kept as one combined string, which VeldaTix.splitKeys splits on commas.
 */
package app.veldatix;

import android.content.Context;
import android.content.SharedPreferences;

import app.veldatix.ERLCommunicationService.LockState;

/**
 * Keeps the eKey transfer progress, the keys, the next OTP index and the last lock state in
 * SharedPreferences, so they survive app restarts.
 */
public class LockStore {
    private final SharedPreferences preferences;

    public LockStore(Context context) {
        this.preferences = context.getSharedPreferences("erl_lock_store", Context.MODE_PRIVATE);
    }

    /** Number of eKey segments the lock confirmed. */
    public void setEKeyProgress(int segments) {
        preferences.edit().putInt("ekey_progress", segments).apply();
    }

    public int getEKeyProgress() {
        // 0 when nothing has been stored.
        return preferences.getInt("ekey_progress", 0);
    }

    public void setEKeys(String combinedKeys) {
        preferences.edit().putString("ekeys", combinedKeys).apply();
    }

    public String getEKeys() {
        // null until keys are stored; VeldaTix then counts the lock as not authenticated.
        return preferences.getString("ekeys", null);
    }

    /** Index of the next OTP key to use. */
    public void setOtpIndex(int index) {
        preferences.edit().putInt("otp_index", index).apply();
    }

    public int getOtpIndex() {
        return preferences.getInt("otp_index", 0);
    }

    public void setOtpKeys(String combinedKeys) {
        preferences.edit().putString("otp_keys", combinedKeys).apply();
    }

    public String getOtpKeys() {
        return preferences.getString("otp_keys", null);
    }

    /** The lock state seen before the last toggle. */
    public void setLockState(LockState state) {
        preferences.edit().putString("lock_state", state.name()).apply();
    }

    public LockState getLockState() {
        // UNKNOWN when nothing is stored; a stored name that is not a LockState constant makes
        // valueOf throw IllegalArgumentException.
        return LockState.valueOf(preferences.getString("lock_state", LockState.UNKNOWN.name()));
    }
}
