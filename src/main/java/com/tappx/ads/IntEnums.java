package com.tappx.ads;

public final class IntEnums {
    /** The 0-based index of a 1-based int constant. */
    public static int ordinal(int value) {
        return value - 1;
    }
}
