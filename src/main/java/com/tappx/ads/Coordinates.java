package com.tappx.ads;

/** A location fix: accuracy in whole metres, age in ms. */
public final class Coordinates {
    public final double latitude;
    public final double longitude;
    public final long accuracy;
    public final long age;

    public Coordinates(double latitude, double longitude, long accuracy, long age) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.age = age;
    }
}
