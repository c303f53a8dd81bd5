/*
 * Rebuilds AdSettings through its Parcel constructor, which reads the fields back in the order
 * they were written.
 */
package com.tappx.ads;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads AdSettings back from Intent extras. */
public final class AdSettingsCreator implements Parcelable.Creator<AdSettings> {
    @Override
    public AdSettings createFromParcel(Parcel in) {
        return new AdSettings(in);
    }

    @Override
    public AdSettings[] newArray(int size) {
        // The slots are null until filled.
        return new AdSettings[size];
    }
}
