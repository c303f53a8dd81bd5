/*
 * Wraps a VAST DOM node fixed at construction and extracts lists from its children. Companion ads
 * and linear creatives come from Creatives and Creative elements, impression URLs from
 * ViewableImpression, and tracker URLs from Error. Each getter builds a new list on every call and
 * returns an empty list rather than null when nothing matches.
 */
package com.tappx.ads;

import android.text.TextUtils;

import java.util.ArrayList;

import org.w3c.dom.Node;

public abstract class VastNode {

    public final Node node;

    public VastNode( Node node ) {
        this.node = node;
    }

    public final ArrayList<CompanionNode> getCompanionAds() {
        ArrayList<CompanionNode> companionAds = new ArrayList<>();
        // Only the first Creatives element is searched, and every Companion under every
        // CompanionAds of each Creative becomes one entry.
        Node creativesNode = XmlNodes.selectFirstChild( node, "Creatives", null, null );
        if( creativesNode != null ) {
            ArrayList<Node> creatives = XmlNodes.selectChildren( creativesNode, "Creative", null, null );
            if( creatives != null ) {
                for( Node creative : creatives ) {
                    Node companionAdsNode = XmlNodes.selectFirstChild( creative, "CompanionAds", null, null );
                    if( companionAdsNode != null ) {
                        ArrayList<Node> companionsNodes = XmlNodes.selectChildren( companionAdsNode, "Companion", null, null );
                        if( companionsNodes != null ) {
                            for( Node companionsNode : companionsNodes ) {
                                companionAds.add( new CompanionNode( companionsNode ) );
                            }
                        }
                    }
                }
            }
        }
        return companionAds;
    }

    public final ArrayList<NamedItem> getImpressions( String impressionTag ) {
        ArrayList<NamedItem> impressions = new ArrayList<>();

        // The caller chooses the tag name, so one method serves each tracker kind nested under
        // ViewableImpression; blank text is skipped.
        ArrayList<Node> viewableImpression = XmlNodes.selectChildren( node, "ViewableImpression", null, null );
        for( Node viewableImpressionNode : viewableImpression ) {
            ArrayList<Node> impressionsNodes = XmlNodes.selectChildren( viewableImpressionNode, impressionTag, null, null );
            for( Node impressionsNode : impressionsNodes ) {
                String url = XmlNodes.getNodeText( impressionsNode );
                if( TextUtils.isEmpty( url ) == false ) {
                    impressions.add( new NamedItem( url ) );
                }
            }
        }

        return impressions;
    }

    /**
     * Entries are flagged closed = true, so an error tracker may be sent again; empty URLs are skipped.
     */
    public final ArrayList<NamedItem> getErrors() {
        ArrayList<NamedItem> errors = new ArrayList<>();
        ArrayList<Node> errorNodes = XmlNodes.selectChildren( node, "Error", null, null );
        if( errorNodes != null ) {
            for( Node errorNode : errorNodes ) {
                String url = XmlNodes.getNodeText( errorNode );
                if( TextUtils.isEmpty( url ) == false ) {
                    NamedItem trackingUrl = new NamedItem( url );
                    trackingUrl.closed = true;
                    errors.add( trackingUrl );
                }
            }
        }
        return errors;
    }

    public final ArrayList<VastTrackingParser> getLinearCreatives() {

        ArrayList<VastTrackingParser> linearCreatives = new ArrayList<>();

        Node creatives = XmlNodes.selectFirstChild( node, "Creatives", null, null );
        if( creatives != null ) {
            ArrayList<Node> creativeNodes = XmlNodes.selectChildren( creatives, "Creative", null, null );
            if( creativeNodes != null ) {
                for( Node creativeNode : creativeNodes ) {
                    // Only the first Linear of each Creative is taken, and creatives without one
                    // add nothing.
                    Node linearNode = XmlNodes.selectFirstChild( creativeNode, "Linear", null, null );
                    if( linearNode != null ) {
                        linearCreatives.add( new VastTrackingParser( linearNode ) );
                    }
                }
            }
        }

        return linearCreatives;
    }
}
