package com.tappx.ads;

/** A location fix: accuracy in whole metres; altitude carries the fix's age in ms. */
public final class Coordinates {
    public final double latitude;
    public final double longitude;
    public final long accuracy;
    public final long altitude;

    public Coordinates(double latitude, double longitude, long accuracy, long altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.altitude = altitude;
    }
}
