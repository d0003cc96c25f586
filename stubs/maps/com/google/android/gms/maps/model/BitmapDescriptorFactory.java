/*
 * Stand-in for Google Maps (com.google.android.gms.maps), which is only served on androidx: a
 * plain map that keeps markers, polylines, the camera and the listeners and calls the app back.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
