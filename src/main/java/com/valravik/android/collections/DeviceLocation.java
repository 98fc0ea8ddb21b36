/*
 * A mutable holder for a location. Latitude and longitude can be set and read back, while altitude
 * and address only have setters.
 */
package com.valravik.android.collections;

/**
 * The device's last known position; latitude stays -1.0 until one is known.
 */
public class DeviceLocation {

    private double latitude = -1.0;

    private double longitude;

    private double altitude;

    private String address;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
