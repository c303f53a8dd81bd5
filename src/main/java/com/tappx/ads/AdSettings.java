/*
 * Holds the settings for one ad and carries them across Android components through a Parcel.
 * writeToParcel writes the fields in a fixed order and the Parcel constructor reads them back in
 * the same order, so the two must change together. Position and orientation travel as names, not
 * integers. writeToParcel throws on a code it has no name for. On read, a name that fails to parse
 * falls back to 0 for position and to 1 for orientation.
 */
package com.tappx.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdSettings implements Parcelable {

    public int id;

    public boolean enabled;

    /**
     * Position code: 0 means unset and is written as a null string, and 1 to 6 map to the names in
     * writeToParcel. New instances start at 1, which is written as NONE.
     */
    public int position = 1;

    public int width;

    public int height;

    public boolean autoplay;

    public boolean muted;

    /**
     * Orientation code: 0 is unset and written as null, 1 is ANY, 2 is PORTRAIT and 3 is
     * LANDSCAPE.
     */
    public int orientation;

    public HtmlAdConfig htmlConfig;

    public AdSettings() {
        // Default values
    }

    public AdSettings(Parcel in) {
        id = in.readInt();
        enabled = in.readByte() != 0;

        // A null string means position was 0 when written. A string that fails to parse also
        // leaves 0 here, unlike the default constructor's 1.
        position = 0;
        String positionAnimationStr = in.readString();
        if (positionAnimationStr != null) {
            try {
                position = ParseUtil.parsePosition(positionAnimationStr);
            } catch (Exception ignored) {
            }
        }

        width = in.readInt();
        height = in.readInt();
        autoplay = in.readByte() != 0;
        muted = in.readByte() != 0;

        // A null string means orientation was 0 when written.
        orientation = 0;
        String orientationStr = in.readString();
        if (orientationStr != null) {
            // Falls back to 1 when the value cannot be parsed
            orientation = 1;
            try {
                orientation = OrientationParser.parseOrientation(orientationStr);
            } catch (Exception ignored) {
            }
        }

        // Read last because writeToParcel writes it last. The cast fails with ClassCastException
        // if the stream holds another Serializable type.
        htmlConfig = (HtmlAdConfig) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeByte((byte) (enabled ? 1 : 0));

        String positionAnimationStr = null;
        switch (position) {
            case 0:
                break;
            case 1:
                positionAnimationStr = "NONE";
                break;
            case 2:
                positionAnimationStr = "FROM_RIGHT";
                break;
            case 3:
                positionAnimationStr = "FROM_LEFT";
                break;
            case 4:
                positionAnimationStr = "FROM_LEFT_BOUNCE";
                break;
            case 5:
                positionAnimationStr = "FROM_RIGHT_BOUNCE";
                break;
            case 6:
                positionAnimationStr = "RANDOM";
                break;
            default:
                // Any position outside 0 to 6 aborts the write, so callers must keep position
                // within that range.
                throw new NullPointerException();
        }
        dest.writeString(positionAnimationStr);

        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (autoplay ? 1 : 0));
        dest.writeByte((byte) (muted ? 1 : 0));

        String orientationStr = null;
        switch (orientation) {
            case 0:
                orientationStr = null;
                break;
            case 1:
                orientationStr = "ANY";
                break;
            case 2:
                orientationStr = "PORTRAIT";
                break;
            case 3:
                orientationStr = "LANDSCAPE";
                break;
            default:
                // Any orientation outside 0 to 3 aborts the write in the same way.
                throw new NullPointerException();
        }
        dest.writeString(orientationStr);
        dest.writeSerializable(htmlConfig);
    }

    /**
     * Android looks up this static CREATOR field to rebuild AdSettings instances from a Parcel.
     */
    public static final Creator<AdSettings> CREATOR = new AdSettingsCreator();
}
