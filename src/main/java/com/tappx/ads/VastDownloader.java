package com.tappx.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The media side of the VAST parse: which video files can play and which size suits the screen.
 */
public final class VastDownloader extends BaseParser {
    public static final List<String> SUPPORTED_TYPES = Arrays.asList("video/mp4", "video/3gpp", "video/webm");

    public VastDownloader(Context context, ParserSettings settings) {
        super(context, settings);
    }

    /**
     * How far a w x h video is from the screen, in area and in shape (0 = same as the screen,
     * either orientation). Lower is better.
     */
    public double getSizeScore(int w, int h) {
        int sw = Math.max(settings.screenWidth, settings.screenHeight);
        int sh = Math.min(settings.screenWidth, settings.screenHeight);
        double aspect = Math.abs(Math.log(((double) Math.max(w, h) / Math.min(w, h)) / ((double) sw / sh)));
        double area = Math.abs(Math.log((double) w * h / ((double) sw * sh)));
        return aspect + area;
    }

    /** Adds the companion unit of one orientation (1 landscape, 2 portrait), if any. */
    public void addAssets(AdData ad, ArrayList<CompanionNode> companions, int unitType) {
        AdUnit unit = findUnit(companions, unitType, true);
        if (unit != null) {
            (unitType == 1 ? ad.typeOneUnits : ad.typeTwoUnits).add(unit);
        }
    }
}
