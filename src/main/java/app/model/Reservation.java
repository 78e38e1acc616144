/*
 * Holds one car reservation as the server sends it and builds it from JSON. It also keeps a second
 * set of start, open and end times, shifted by the signed-in account's local time difference.
 * fromJson and copyFrom both end by calling synchronizeTimes, so the _synchronized fields follow
 * the account offset in force at that moment. The getSynchronized getters fall back to the raw
 * times when no shifted value exists. The current reservation can be stored as Gson JSON under the
 * current_reservation key of the spotcar_shared_prefs preferences, and removed again.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;

import app.CarSharingApplication;

import timber.log.Timber;

import com.google.gson.Gson;
import com.sacoora.app.R;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Reservation implements IndexedModel, Serializable, Cloneable {

    private long id;
    private Date startTime;
    private Date openCallSuccessfulTime;
    private Date endTime;
    /**
     * Shifted copies of the raw times above, filled by synchronizeTimes from startTime,
     * openCallSuccessfulTime and endTime.
     */
    private Date _synchronizedStartTime;
    private Date _synchronizedOpenCallSuccessfulTime;
    private Date _synchronizedEndTime;
    private int carId;
    private String licensePlate;
    private String fuelCardPin;
    private String openPin;
    private String startAddress;
    private String endAddress;
    private double cost;
    private int drivenDistance;
    private HardwareAuth hardwareAuth;
    private long usageTimeSeconds;
    private boolean isParkModeEnabled;

    /**
     * Returns null when the date parsing or the Gson mapping throws. A missing reservationId or
     * licencePlate after that step still throws JSONException to the caller. The passed JSON
     * object is changed: its three time keys are removed.
     */
    public static Reservation fromJson(JSONObject jsonObject) throws JSONException {

        Reservation reservation = null;

        try {
            // Times arrive as epoch seconds and are read out before Gson runs, because the later
            // steps need them as Date values.
            Date startTime = parseDate(jsonObject, "startTime");
            Date openCallSuccessfulTime = parseDate(jsonObject, "openCallSuccessfulTime");
            Date endTime = parseDate(jsonObject, "endTime");

            // Removing the keys keeps Gson from trying to map these numbers onto the Date fields
            // itself; the parsed values are assigned by hand below.
            jsonObject.remove("startTime");
            jsonObject.remove("openCallSuccessfulTime");
            jsonObject.remove("endTime");

            reservation = new Gson().fromJson(jsonObject.toString(), Reservation.class);

            reservation.startTime = startTime;
            reservation.endTime = endTime;
            reservation.openCallSuccessfulTime = openCallSuccessfulTime;
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }

        // Set by hand after Gson because the JSON names reservationId, licencePlate and usageTime
        // differ from the field names. A missing usageTime gives 0 and a missing isParkModeEnabled
        // gives false.
        reservation.id = jsonObject.getInt("reservationId");
        reservation.licensePlate = jsonObject.getString("licencePlate");
        reservation.usageTimeSeconds = jsonObject.optLong("usageTime", 0);
        reservation.isParkModeEnabled = jsonObject.optBoolean("isParkModeEnabled", false);
        // Must run after the raw times are assigned, since it derives the _synchronized fields
        // from them.
        synchronizeTimes(reservation);

        return reservation;
    }

    /**
     * Treats an absent key or a JSON null, whose string form is "null", as no time. Otherwise the
     * value is read as seconds and multiplied by 1000, so 90 becomes a Date 90,000 ms after the
     * epoch.
     */
    private static Date parseDate(JSONObject jsonObject, String key) throws JSONException {
        if (!jsonObject.has(key)) {
            return null;
        }
        if (jsonObject.get(key) == null) {
            return null;
        }
        if ("null".equals(jsonObject.get(key).toString())) {
            return null;
        }
        return new Date(jsonObject.getLong(key) * 1000);
    }

    /**
     * Object.clone gives a shallow copy: the Date, HardwareAuth and String fields are shared with
     * this instance, not duplicated.
     */
    public final Reservation copy() throws CloneNotSupportedException {
        return (Reservation) this.clone();
    }

    @Override
    public final void copyFrom(IndexedModel other) {

        // Throws ClassCastException if other is not a Reservation. The synchronized times are not
        // copied; they are recomputed at the end from the copied raw times and the current
        // account, so a changed offset takes effect here.
        Reservation otherReservation = (Reservation) other;

        this.id = otherReservation.id;
        this.startTime = otherReservation.startTime;
        this.openCallSuccessfulTime = otherReservation.openCallSuccessfulTime;
        this.endTime = otherReservation.endTime;

        this.carId = otherReservation.carId;
        this.licensePlate = otherReservation.licensePlate;
        this.fuelCardPin = otherReservation.fuelCardPin;
        this.openPin = otherReservation.openPin;

        this.cost = otherReservation.cost;
        this.drivenDistance = otherReservation.drivenDistance;
        this.usageTimeSeconds = otherReservation.usageTimeSeconds;
        this.isParkModeEnabled = otherReservation.isParkModeEnabled;

        this.hardwareAuth = otherReservation.hardwareAuth;
        this.startAddress = otherReservation.startAddress;
        this.endAddress = otherReservation.endAddress;

        synchronizeTimes(this);
    }

    private static void synchronizeTimes(Reservation reservation) {
        // Reads the account from the application's user session on each call; applyTimeOffset
        // copes with a null account.
        UserAccount userAccount = CarSharingApplication.getUserSession().getAccount();

        reservation._synchronizedEndTime = applyTimeOffset(reservation.endTime, userAccount);
        reservation._synchronizedStartTime = applyTimeOffset(reservation.startTime, userAccount);
        reservation._synchronizedOpenCallSuccessfulTime = applyTimeOffset(reservation.openCallSuccessfulTime, userAccount);
    }

    // Shifts a server time by the account's local time difference.
    private static Date applyTimeOffset(Date date, UserAccount userAccount) {
        // The offset is in milliseconds and is added to the server time. Example: a difference of
        // 5000 and a startTime of 200000 ms give a synchronized start of 205000 ms. With no
        // account, a zero difference or a null date, the same Date object is returned unchanged.
        long diff = userAccount != null ? userAccount.getLocalTimeDifference() : 0;
        if (userAccount != null && diff != 0 && date != null) {
            date = new Date(date.getTime() + diff);
        }
        return date;
    }

    public final double getCost() {
        return cost;
    }

    public final int getDrivenDistance() {
        return drivenDistance;
    }

    public final String formatCost(Context context) {
        // Locale.US fixes a point as the decimal separator with two decimals, then every point is
        // turned into a comma. For example, 12.5 becomes "12,50" followed by the currency string.
        String cost = String.format(Locale.US, "%.2f %s", this.cost, context.getResources().getString(R.string.currency));
        return cost.replace(".", ",");
    }

    public final String getLicensePlate() {
        return licensePlate;
    }

    public final String getStartAddress() {
        return this.startAddress;
    }

    public final String getEndAddress() {
        return this.endAddress;
    }

    // Falls back to the unshifted time when no synchronized time is set.
    public final Date getSynchronizedStartTime() {
        return this._synchronizedStartTime != null ? this._synchronizedStartTime : this.startTime;
    }

    public final Date getStartTime() {
        return startTime;
    }

    public final Date getOpenCallSuccessfulTime() {
        return openCallSuccessfulTime;
    }

    public final Date getSynchronizedEndTime() {
        // Same fallback as the start time: the raw end time when no shifted value is set.
        return this._synchronizedEndTime != null ? this._synchronizedEndTime : this.endTime;
    }

    public final Date getEndTime() {
        return endTime;
    }

    public final int getCarId() {
        return carId;
    }

    public final long getId() {
        return id;
    }

    @Override
    public final Integer getModelId() {
        return (int) id;
    }

    public final HardwareAuth getHardwareAuth() {
        return hardwareAuth;
    }

    public final long getUsageTimeSeconds() {
        return usageTimeSeconds;
    }

    public final boolean isParkModeEnabled() {
        return isParkModeEnabled;
    }

    /**
     * Serializes the whole object with Gson, including the _synchronized fields, and overwrites
     * any reservation stored before. commit writes synchronously before returning.
     */
    public static void saveCurrentReservation(Context context, Reservation reservation) {
        if (context == null | reservation == null) {
            throw new IllegalArgumentException("Context and account must not be null");
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("spotcar_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }

        sharedPreferences = context.getSharedPreferences("spotcar_shared_prefs", Context.MODE_PRIVATE);

        String json = sharedPreferences.getString("current_reservation", null);

        Reservation existingResrvation = null;
        if (json != null) {
            existingResrvation = new Gson().fromJson(json, Reservation.class);
        }

        if (existingResrvation != null) {
            synchronizeTimes(existingResrvation);
        }

        json = new Gson().toJson(reservation);
        editor.putString("current_reservation", json);

        editor.commit();
    }

    public static void clearStoredReservation(Context context) {

        // Does nothing when no reservation is stored. Otherwise it removes only the
        // current_reservation entry and leaves the account keys in the same preferences file.
        SharedPreferences sharedPreferences = context.getSharedPreferences("spotcar_shared_prefs", Context.MODE_PRIVATE);

        if (sharedPreferences.contains("current_reservation")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.remove("current_reservation");

            editor.commit();
        }
    }

}
