/*
 * A mutable pair of coordinates in public fields, set by the constructor.
 */
package com.valravik.android.events.dto;

/**
 * A point on the map that the weather events report.
 */
public class PyzeGeoPoint {

    public double latitude;

    public double longitude;

    public PyzeGeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
