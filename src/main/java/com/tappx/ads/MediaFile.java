package com.tappx.ads;

import org.w3c.dom.Node;

/**
 * One MediaFile element of a Linear creative.
 */
public final class MediaFile {
    public final Node node;

    public MediaFile(Node node) {
        this.node = node;
    }
}
