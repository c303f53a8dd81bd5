package com.tappx.ads;

import android.util.SparseArray;

/**
 * Links a video activity to its ad: request id -> AdEventHost. Ids come from nextId under the
 * class lock.
 */
public final class RequestRegistry {
    public static final SparseArray<AdEventHost> callbacks = new SparseArray<>();
    public static int nextId;
}
