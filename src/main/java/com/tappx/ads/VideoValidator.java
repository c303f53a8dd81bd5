package com.tappx.ads;

import java.util.ArrayDeque;

/**
 * Video downloads waiting to run.
 */
public final class VideoValidator {
    public static final ArrayDeque queue = new ArrayDeque();
}
