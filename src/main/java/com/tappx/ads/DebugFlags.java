package com.tappx.ads;

public final class DebugFlags {
    // Forces media autoplay in every web view.
    public static boolean enabled = false;
}
