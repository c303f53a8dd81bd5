/*
 * Reads a companion's click trackers and its creativeView tracking URLs from the XML node,
 * wrapping each non-empty text in a NamedItem.
 */
package com.tappx.ads;

import android.text.TextUtils;

import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One Companion element: a banner shown beside or after the video.
 */
public final class CompanionNode extends VastNode {
    public CompanionNode(Node node) {
        super(node);
    }

    public ArrayList<NamedItem> getClickTrackers() {
        return urls(XmlNodes.selectChildren(node, "CompanionClickTracking", null, null));
    }

    /** The creativeView trackers, sent when the companion shows. */
    public ArrayList<NamedItem> getEventTrackers() {
        Node events = XmlNodes.selectFirstChild(node, "TrackingEvents", null, null);
        // Only Tracking children whose event attribute is creativeView are kept.
        return urls(XmlNodes.selectChildren(events, "Tracking", "event", Collections.singletonList("creativeView")));
    }

    private static ArrayList<NamedItem> urls(ArrayList<Node> nodes) {
        ArrayList<NamedItem> items = new ArrayList<>();
        // A null node list yields an empty list, so callers such as findUnit can addAll without
        // checking.
        if (nodes != null) {
            for (Node n : nodes) {
                String url = XmlNodes.getNodeText(n);
                if (!TextUtils.isEmpty(url)) {
                    items.add(new NamedItem(url));
                }
            }
        }
        return items;
    }
}
