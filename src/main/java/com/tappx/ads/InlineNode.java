package com.tappx.ads;

import org.w3c.dom.Node;

/**
 * The InLine element of an Ad: the ad itself.
 */
public final class InlineNode extends VastNode {
    public InlineNode(Node node) {
        super(node);
    }
}
