/*
 * Stand-in for Google Maps (com.google.android.gms.maps), which is only served on androidx: a
 * plain map that keeps markers, polylines, the camera and the listeners and calls the app back.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap map;
    private final MarkerOptions options;
    private boolean visible = true;
    private float rotation;
    private boolean infoWindowShown;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            infoWindowShown = false;
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        map.renderInfoWindow(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
