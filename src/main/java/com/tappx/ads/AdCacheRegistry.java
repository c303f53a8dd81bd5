package com.tappx.ads;

import android.util.SparseArray;

/**
 * Loaded ads by id: VideoPresenter registers one, BaseAdActivity finds it by the id in its intent.
 * Ids are taken under the class lock.
 */
public final class AdCacheRegistry {
    public static final SparseArray<AdInstance> entries = new SparseArray<>();
    public static int nextId;
}
