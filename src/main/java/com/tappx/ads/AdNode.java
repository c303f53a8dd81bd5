package com.tappx.ads;

import org.w3c.dom.Node;

/**
 * The Ad element of a VAST document.
 */
public final class AdNode extends VastNode {
    public AdNode(Node node) {
        super(node);
    }
}
