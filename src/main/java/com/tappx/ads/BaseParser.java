package com.tappx.ads;

import android.content.Context;
import android.text.TextUtils;

import org.w3c.dom.Node;

import java.util.ArrayList;

/**
 * The VAST reading shared by the parser and the media helper: tracking, companions and units.
 */
public abstract class BaseParser {
    // Linear tracking events sent at a share of the video.
    private static final String[] EVENTS = {"start", "firstQuartile", "midpoint", "thirdQuartile"};
    private static final float[] SHARES = {0f, 0.25f, 0.5f, 0.75f};

    public final Context context;
    public final ParserSettings settings;

    public BaseParser(Context context, ParserSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    /** The click-through URLs of all companions. */
    public static ArrayList<String> mergeUrls(ArrayList<CompanionNode> companions) {
        ArrayList<String> urls = new ArrayList<>();
        for (CompanionNode companion : companions) {
            String url = XmlNodes.getNodeText(XmlNodes.selectFirstChild(companion.node, "CompanionClickThrough", null, null));
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            }
        }
        return urls;
    }

    /**
     * The unit of one orientation (1 landscape, 2 portrait) from the first companion of that
     * shape with a resource (static, then HTML, then iframe), or null.
     */
    public AdUnit findUnit(ArrayList<CompanionNode> companions, int unitType, boolean inline) {
        for (CompanionNode companion : companions) {
            Integer w = XmlNodes.getIntAttribute(companion.node, "width");
            Integer h = XmlNodes.getIntAttribute(companion.node, "height");
            if (w == null || h == null || (unitType == 1) != (w >= h)) {
                continue;
            }
            for (int kind = 1; kind <= 3; kind++) {
                CreativeResource resource = CreativeResource.parse(companion, kind, w, h);
                if (resource != null) {
                    AdUnit unit = new AdUnit();
                    unit.resource = resource;
                    unit.clickUrl = XmlNodes.getNodeText(XmlNodes.selectFirstChild(companion.node, "CompanionClickThrough", null, null));
                    unit.clickTrackers.addAll(companion.getClickTrackers());
                    unit.eventTrackers.addAll(companion.getEventTrackers());
                    return unit;
                }
            }
        }
        return null;
    }

    /** Linear tracking, pause and complete trackers, duration and skip offset into the ad. */
    public void applyTrackingNode(VastTrackingParser linear, AdData ad) {
        for (int i = 0; i < EVENTS.length; i++) {
            for (String url : linear.getTrackingUrls(EVENTS[i])) {
                ad.trackers.add(new PrioritizedItem(url, SHARES[i]));
            }
        }
        ad.events.addAll(linear.getTrackingEvents("pause"));
        ad.completeTrackers.addAll(linear.getTrackingEvents("complete"));
        if (ad.duration == null) {
            ad.duration = XmlNodes.getNodeText(XmlNodes.selectFirstChild(linear.node, "Duration", null, null));
        }
        String skip = linear.getSkipOffset();
        if (ad.skipOffset == null && skip != null && skip.matches("\\d+:\\d+:\\d+(\\.\\d+)?")) {
            String[] parts = skip.split(":");
            ad.skipOffset = (int) ((Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
                    + Double.parseDouble(parts[2])) * 1000);
        }
    }

    /** Ad-level data: viewable impressions count as impressions. */
    public void applyVastNode(VastNode node, AdData ad) {
        ad.impressions.addAll(node.getImpressions("Viewable"));
    }
}
