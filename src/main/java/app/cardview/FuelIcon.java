/*
 * Static helper with a private constructor that maps a car's fuel level to one of three drawables.
 */
package app.cardview;

import android.support.annotation.DrawableRes;

import app.model.Car;

import com.sacoora.app.R;

/**
 * Picks the fuel icon that matches a car's fuel level (percent).
 */
public final class FuelIcon {

    private FuelIcon() { }

    /**
     * The bounds are half-open: 24 gives low, 25 through 74 give medium, and 75 and above give
     * high; negative values count as low.
     */
    public static @DrawableRes int forCar(Car car) {
        int level = car.getFuelLevel();
        if (level < 25) return R.drawable.icon_fuel_level_low;
        if (level < 75) return R.drawable.icon_fuel_level_medium;
        return R.drawable.icon_fuel_level_high;
    }
}
