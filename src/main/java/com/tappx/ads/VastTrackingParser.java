/*
 * Reads the skip offset and tracking URLs from one VAST XML node using XmlNodes helpers.
 */
package com.tappx.ads;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;

import org.w3c.dom.Node;

public final class VastTrackingParser {
  @NonNull public final Node node;

  public VastTrackingParser(@NonNull Node node) {
    this.node = node;
  }

  public final String getSkipOffset() {
    String skipoffset = XmlNodes.getAttributeValue(node, "skipoffset");
    if (skipoffset == null) {
      return null;
    }

    // A blank attribute counts as missing. Other values come back trimmed, so " 00:00:05 " gives
    // "00:00:05".
    if (skipoffset.trim().isEmpty()) {
      return null;
    }

    return skipoffset.trim();
  }

  @NonNull
  public final ArrayList<String> getTrackingUrls(@NonNull final String type) {
    ArrayList<String> urls = new ArrayList<String>();
    // Only the first TrackingEvents child is searched; without one the result is an empty list.
    Node subNode = XmlNodes.selectFirstChild(node, "TrackingEvents", null, null);
    if (subNode == null) {
      return urls;
    }

    ArrayList<Node> nodes =
        XmlNodes.selectChildren(subNode, "Tracking", "event", Collections.singletonList(type));
    for (Node currentNode : nodes) {
      String url = XmlNodes.getNodeText(currentNode);
      if (url == null) {
        continue;
      }

      urls.add(url);
    }

    return urls;
  }

  @NonNull
  public final ArrayList<NamedItem> getTrackingEvents(String trackingType) {
    ArrayList<String> urls = getTrackingUrls(trackingType);
    // Each URL becomes one NamedItem, in document order.
    ArrayList<NamedItem> trackingEvents = new ArrayList<NamedItem>(urls.size());
    for (String url : urls) {
      trackingEvents.add(new NamedItem(url));
    }

    return trackingEvents;
  }
}
