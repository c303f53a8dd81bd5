package com.tappx.ads;

import java.io.Serializable;

/**
 * Where playback of one creative starts, copied from the show-time snapshot.
 */
public final class VideoStart implements Serializable {
    public long position;
}
