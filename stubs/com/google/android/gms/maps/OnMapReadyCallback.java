// Stand-in for the Maps SDK's OnMapReadyCallback. Not the real library.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
