package com.tappx.ads;

public abstract class OrientationParser {

    /**
     * Case-sensitive: ANY gives 1, PORTRAIT 2, LANDSCAPE 3. Null throws NullPointerException and
     * any other value throws IllegalArgumentException.
     */
    public static int parseOrientation(String orientation) {
        if (orientation == null) {
            throw new NullPointerException("Name is null");
        }
        if (orientation.equals("ANY")) {
            return 1;
        }
        if (orientation.equals("PORTRAIT")) {
            return 2;
        }
        if (orientation.equals("LANDSCAPE")) {
            return 3;
        }
        else {
            throw new IllegalArgumentException("No enum constant com.tappx.internal.sdk.mraid.AdOrientation.".concat(orientation));
        }
    }
}
