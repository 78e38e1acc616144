// Stand-in for the smart-location library's listener (own code, only the member the app calls).
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
