/*
 * Stand-in for Google Maps (com.google.android.gms.maps), which is only served on androidx: a
 * plain map that keeps markers, polylines, the camera and the listeners and calls the app back.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
