package com.tappx.ads;

/**
 * The inverse of AdSettings.writeToParcel's position names. Like OrientationParser it throws on
 * null or unknown input, and the caller turns that into 0.
 */
public abstract class ParseUtil {

    public static int parsePosition(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        switch (name) {
            case "NONE":
                return 1;
            case "FROM_RIGHT":
                return 2;
            case "FROM_LEFT":
                return 3;
            case "FROM_LEFT_BOUNCE":
                return 4;
            case "FROM_RIGHT_BOUNCE":
                return 5;
            case "RANDOM":
                return 6;
            default:
                throw new IllegalArgumentException("Unknown position " + name);
        }
    }
}
