// Stand-in for the Maps SDK's CameraUpdate: computes the new camera from the map's current state.
// Not the real library.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(GoogleMap map);
}
