/*
 * Stand-in for Google Maps (com.google.android.gms.maps), which is only served on androidx: a
 * plain map that keeps markers, polylines, the camera and the listeners and calls the app back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng target;
    private final LatLngBounds bounds;
    private final float zoom;

    CameraUpdate(LatLng target, LatLngBounds bounds, float zoom) {
        this.target = target;
        this.bounds = bounds;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition current) {
        if (bounds != null) {
            return new CameraPosition(bounds.getCenter(), current.zoom);
        }
        return new CameraPosition(target, zoom);
    }
}
