/*
 * Error reported by the server or raised locally, carrying a numeric code, a key and a message,
 * plus an Android string resource for display. fromJson reads the server fields, and the
 * constructor maps known codes to specific messages. Any unlisted code gets the unknown-error
 * text. unexpectedError and ioError build local errors with codes 998 and 999, then replace the
 * resource the constructor picked.
 */
package app.model;

import com.sacoora.app.R;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SpotcarError implements Serializable {

    private int mCode;
    private String mKey;
    private String mMessage;
    /**
     * The constructor overwrites this in every case, so the initializer only shows the fallback
     * value.
     */
    private int mMessageResource = R.string.error_message_unknown;

    private SpotcarError(int code, String key, String message) {
        this.mCode = code;
        this.mKey = key;
        this.mMessage = message;

        int resId;
        // Several codes share one message. 10102 and 10301 both mean car not found, and 10503 and
        // 10901 both mean reservation not found. 10810 and 10816 both ask to close doors, and
        // 10803 and 1101 both mean the reservation is not running. A new code needs a case here,
        // or it shows the unknown-error text.
        switch (code) {
            case 10001:
                resId = R.string.error_message_unauthorized;
                break;
            case 10002:
                resId = R.string.error_message_credentials_invalid;
                break;
            case 10003:
                resId = R.string.error_message_forbidden;
                break;

            case 10101:
                resId = R.string.error_message_user_already_reserved_car;
                break;
            case 10103:
                resId = R.string.error_message_not_reservable;
                break;
            case 10104:
                resId = R.string.error_message_user_not_activated;
                break;
            case 10105:
                resId = R.string.error_message_license_unverified;
                break;
            case 10106:
                resId = R.string.error_message_user_blocked;
                break;

            case 10102:
            case 10301:
                resId = R.string.error_message_car_not_found;
                break;

            case 10401:
                resId = R.string.error_message_user_not_found;
                break;

            case 10503:
            case 10901:
                resId = R.string.error_message_reservation_not_found;
                break;
            case 10502:
                resId = R.string.error_message_pin_incorrect;
                break;
            case 10504:
                resId = R.string.error_message_reservation_doesnt_belong_to_user;
                break;
            case 10505:
                resId = R.string.error_message_car_is_being_opened;
                break;

            case 10805:
                resId = R.string.error_message_fuel_level;
                break;
            case 10806:
                resId = R.string.error_message_out_of_business_area;
                break;
            case 10807:
                resId = R.string.error_message_car_key_misplaced;
                break;
            case 10808:
                resId = R.string.error_message_car_could_not_be_closed;
                break;
            case 10809:
                resId = R.string.error_message_close_windows;
                break;
            case 10810:
            case 10816:
                resId = R.string.error_message_close_doors;
                break;
            case 10811:
                resId = R.string.error_message_key_not_in_place;
                break;
            case 10812:
                resId = R.string.error_message_creditcard_not_in_place;
                break;
            case 10813:
                resId = R.string.error_message_car_not_in_business_area;
                break;
            case 10814:
                resId = R.string.error_message_reservation_is_being_cancelled;
                break;
            case 10815:
                resId = R.string.error_message_handbrake_not_activated;
                break;
            case 10817:
                resId = R.string.error_message_ignition_is_on;
                break;
            case 10804:
                resId = R.string.error_message_car_unreachable;
                break;
            case 10803:
            case 1101:
                resId = R.string.error_message_reservation_not_running;
                break;
            default:
                resId = R.string.error_message_unknown;
                break;
        }

        mMessageResource = resId;
    }

    public static SpotcarError unexpectedError() {
        // 998 hits the default case, so the resource is set afterwards to the unexpected-error
        // text.
        SpotcarError e = new SpotcarError(998, "Unexpected Error", "Something went wrong");
        e.mMessageResource = R.string.error_message_unexpected;
        return e;
    }

    public static SpotcarError ioError() {
        // Likewise 999 falls to the default case before the resource is replaced with the IO-error
        // text.
        SpotcarError e = new SpotcarError(999, "IO Error", "Something went wrong");
        e.mMessageResource = R.string.error_message_io_exception;
        return e;
    }

    public static SpotcarError fromJson(JSONObject jsonObject) throws JSONException {
        // error and code are required and throw JSONException if missing. The key prefers "key",
        // then "languageKey", and is an empty string when neither exists.
        String message = jsonObject.getString("error");
        String key = jsonObject.optString("key", jsonObject.optString("languageKey"));
        int code = jsonObject.getInt("code");
        return new SpotcarError(code, key, message);
    }

    /**
     * Returns the server's raw text; getMessageResource gives the localized resource chosen from
     * the code.
     */
    public final String getMessage() {
        return mMessage;
    }

    public final int getMessageResource() {
        return mMessageResource;
    }

}
