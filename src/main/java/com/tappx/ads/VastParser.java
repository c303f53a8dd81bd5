/*
 * Parses VAST XML into an AdData and follows Wrapper redirects by downloading the referenced
 * document and parsing it recursively. parse walks the Ad elements and tries each one's InLine
 * before its Wrapper. parseWrapperNode calls download and then parse again, merging the wrapper's
 * impressions, tracking, companion units and trackers into the inner result. The mReDir counter is
 * shared across this recursion and caps downloads at mMaxRedir. Error tracker lists are passed
 * down, so a failure at any depth is reported with the trackers of every enclosing wrapper.
 */
package com.tappx.ads;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.logging.Level;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class VastParser extends BaseParser {
    /**
     * Supplies the supported media types, the size score used to choose a video, and companion
     * asset selection.
     */
    public final VastDownloader config;
    /**
     * Counts the downloads made so far. Nothing in this class resets it, so the cap covers every
     * parse on this instance. parse also reads it to tell a redirected document from the top-level
     * one when choosing an error code.
     */
    public int       mReDir;
    /**
     * With the default of 5, a sixth download returns null without connecting.
     */
    public int       mMaxRedir = 5;
    // Connect timeout of the redirect downloads in ms (0 = none), set per load by AdLoadTask.
    public int       connectTimeout;

    public VastParser(Context context, ParserSettings settings, VastDownloader config) {
        super(context, settings);
        this.config = config;
    }

    /**
     * Returns the data of the first Ad that yields a result, or null. The errorEvts are the
     * trackers fired on failure, and inline parsing appends to this same list.
     */
    public final AdData parse(String xml, ArrayList<NamedItem> errorEvts) {

        boolean errNoAds   = false;
        VastXmlParser document = new VastXmlParser();
        try {
            document.parse(xml);
        } catch (Exception ex) {
            TappxLog.log(Level.FINE, "Parse failed", new Object[]{ex});
            // XML that cannot be parsed fires errorEvts with code 1.
            EventDispatcher.dispatchEvents(errorEvts, 1, null, null, this.context);
            return null;
        }

        ArrayList<AdNode> adNodes = new ArrayList();
        if (document.document != null) {
            NodeList list = document.document.getElementsByTagName("Ad");
            for (int i = 0; i < list.getLength(); ++i) {
                adNodes.add(new AdNode(list.item(i)));
            }

        }
        // This applies only when there is no Ad element at all and the parser reported an error.
        // That error alone is fired, with code 3 inside a redirect and 6 at the top level.
        if (adNodes.isEmpty() && document.parseError() != null) {
            EventDispatcher.dispatchEvents(Collections.singletonList(document.parseError()), (this.mReDir > 0)
                    ? 3
                    : 6, null, null, this.context);
            return null;
        } else {
            Iterator<AdNode> iterator = adNodes.iterator();

            while(iterator.hasNext()) {
                AdNode ad = iterator.next();
                String sequence = XmlNodes.getAttributeValue(ad.node, "sequence");
                if (!TextUtils.isEmpty(sequence)) {
                    try {
                        // Ads with a sequence of 2 or higher are skipped. Ads with no sequence, a
                        // sequence below 2 or a non-numeric sequence are considered.
                        if (Integer.parseInt(sequence) >= 2) {
                            continue;
                        }
                    } catch (NumberFormatException ignored) {
                        ;
                    }
                }
                AdData adData = null;
                InlineNode inlineNode = createInline(ad);

                if (inlineNode != null) {
                    // Parse the Inline tag, it has priority over the Wrapper tag
                    adData = parseInlineNode(inlineNode, errorEvts);
                }

                // An InLine result without impressions is discarded, and that Ad's Wrapper is not
                // tried. errNoAds then makes the method fire code 1 if no later Ad succeeds.
                if (adData != null && adData.impressions.isEmpty()) {
                    errNoAds = true;
                } else {
                    // If Inline was not found, try to parse the Wrapper tag (if present)
                    if (adData == null) {
                        WrapperNode wrapperNode = createWrapper(ad);
                        if (wrapperNode != null) {
                            adData = parseWrapperNode(wrapperNode, errorEvts);
                        }
                    }
                    if (adData != null) {
                        return adData;
                    } else {
                        continue;
                    }
                }
            }

            if (errNoAds) {
                EventDispatcher.dispatchEvents(errorEvts, 1, null, null, this.context);
            }
            return null;
        }
    }

    /**
     * Tries the linear creatives in order. The first one with an eligible media file produces the
     * AdData, and null is returned if none has one. As a side effect, the inline's errors are
     * appended to the caller's errorEvts.
     */
    private AdData parseInlineNode(InlineNode inlineNode, ArrayList<NamedItem> errorEvts) {
        ArrayList creatives = inlineNode.getLinearCreatives();
        for (Object item : creatives) {
            VastTrackingParser creative = (VastTrackingParser) item;
            ArrayList mediaFiles = new ArrayList();
            Node mediaFilesNode = XmlNodes.selectFirstChild(creative.node, "MediaFiles", null, null);
            if (mediaFilesNode != null) {
                for (Object mediaFileNode : XmlNodes.selectChildren(mediaFilesNode, "MediaFile", null, null)) {
                    mediaFiles.add(new MediaFile((Node) mediaFileNode));
                }
            }

            // Pick the supported media file with the lowest size score
            Iterator iterator = new ArrayList(mediaFiles).iterator();
            // bestScore briefly holds the candidate's score and is restored to previousScore
            // unless the new score is strictly lower, so ties keep the earlier file. Scores 4.0,
            // 2.5, 2.5 pick the second file. A file never wins if its type is unsupported, it has
            // no text, or it lacks positive width and height.
            double bestScore = Double.POSITIVE_INFINITY;
            String bestUriVideo = null;
            while (iterator.hasNext()) {
                MediaFile mediaFile = (MediaFile) iterator.next();
                double previousScore = bestScore;
                String type = XmlNodes.getAttributeValue(mediaFile.node, "type");
                String uri = XmlNodes.getNodeText(mediaFile.node);
                if (VastDownloader.SUPPORTED_TYPES.contains(type) && uri != null) {
                    Integer width = XmlNodes.getIntAttribute(mediaFile.node, "width");
                    Integer height = XmlNodes.getIntAttribute(mediaFile.node, "height");
                    if (width != null && width > 0 && height != null && height > 0) {
                        bestScore = this.config.getSizeScore(width, height);
                        if (bestScore < previousScore) {
                            bestUriVideo = uri;
                            continue;
                        }
                    }
                } else {
                    // Removal touches only the copy being iterated, not mediaFiles.
                    iterator.remove();
                }
                bestScore = previousScore;
            }
            // A creative without an eligible file is skipped, and the next creative is tried.
            if (bestUriVideo == null) {
                continue;
            }

            AdData adData = new AdData();
            ArrayList impressionNodes = XmlNodes.selectChildren(inlineNode.node, "Impression", null, null);
            ArrayList impressions = new ArrayList();
            for (Object impressionNode : impressionNodes) {
                String impressionUrl = XmlNodes.getNodeText((Node) impressionNode);
                if (!TextUtils.isEmpty(impressionUrl)) {
                    impressions.add(new NamedItem(impressionUrl));
                }
            }
            adData.impressions.addAll(impressions);
            applyTrackingNode(creative, adData);

            Node videoClicks = XmlNodes.selectFirstChild(creative.node, "VideoClicks", null, null);

            adData.clickThroughUrl = videoClicks == null ? null : XmlNodes.getNodeText(
                    XmlNodes.selectFirstChild(videoClicks, "ClickThrough", null, null));
            adData.videoUrl = bestUriVideo;

            ArrayList companions = inlineNode.getCompanionAds();
            config.addAssets(adData, companions, 1);
            config.addAssets(adData, companions, 2);

            adData.companionUrls = BaseParser.mergeUrls(companions);
            // The inline's errors are added to errorEvts itself, so the caller's list also keeps
            // them; when redirected, that is the wrapper's combined list. errorTrackers receives
            // the whole accumulated list.
            errorEvts.addAll(inlineNode.getErrors());
            adData.errorTrackers.addAll(errorEvts);
            applyVastNode(inlineNode, adData);
            return adData;
        }
        return null;
    }

    private InlineNode createInline(AdNode ad){
        Node node = XmlNodes.selectFirstChild(ad.node, "InLine", null, null);
        return node != null ? new InlineNode(node) : null;
    }

    private WrapperNode createWrapper(AdNode ad){
        Node node = XmlNodes.selectFirstChild(ad.node, "Wrapper", null, null);
        return node != null ? new WrapperNode(node) : null;
    }

    /**
     * Returns null when there is no VASTAdTagURI, when the download fails or the redirect limit is
     * reached, or when the redirected document yields no ad.
     */
    private AdData parseWrapperNode(WrapperNode wrapperNode, ArrayList<NamedItem> errorEvts) {
        AdData adData = null;
        String xml = null;
        // Working on a copy keeps this wrapper's error trackers out of the caller's list, which is
        // reused for any remaining Ad elements.
        ArrayList wrapperErrorEvts = new ArrayList(errorEvts);
        wrapperErrorEvts.addAll(wrapperNode.getErrors());

        String url = XmlNodes.getNodeText(
                XmlNodes.selectFirstChild(wrapperNode.node, "VASTAdTagURI", null, null));
        if (url != null) {

            try {
                xml = this.download(url);
            } catch (Exception ex) {
                TappxLog.log(Level.FINE, "Invalid redirect", new Object[]{ex});
                if (!wrapperErrorEvts.isEmpty()) {
                    // A failed download fires the combined trackers with code 2, and nothing is
                    // fired when the list is empty.
                    EventDispatcher.dispatchEvents(wrapperErrorEvts, 2, null, null,
                            this.context);
                }
            }
        }

        if (xml != null) {
            // mReDir is now above 0, so a parse error in the redirected document is reported with
            // code 3.
            adData = this.parse(xml, wrapperErrorEvts);
            if (adData != null) {
                ArrayList impressionNodes = XmlNodes.selectChildren(wrapperNode.node,
                        "Impression", null, null);
                ArrayList impressions = new ArrayList();
                for (Object impressionNode : impressionNodes) {
                    String impressionUrl = XmlNodes.getNodeText((Node) impressionNode);
                    if (!TextUtils.isEmpty(impressionUrl)) {
                        impressions.add(new NamedItem(impressionUrl));
                    }
                }
                adData.impressions.addAll(impressions);

                for (VastTrackingParser creative : wrapperNode.getLinearCreatives()) {
                    applyTrackingNode(creative, adData);
                }

                applyVastNode(wrapperNode, adData);

                ArrayList companions = wrapperNode.getCompanionAds();

                AdUnit firstUnit;
                AdUnit secondUnit = null;
                // If the inner result lacks either unit kind, the wrapper's companions are
                // searched for both kinds. Each unit found is added, even to a kind that already
                // had units.
                if (adData.typeOneUnits.isEmpty() || adData.typeTwoUnits.isEmpty()) {
                    firstUnit = this.findUnit(companions, 1, false);
                    secondUnit = this.findUnit(companions, 2, false);
                    if (firstUnit != null) {
                        adData.typeOneUnits.add(firstUnit);
                    }

                    if (secondUnit != null) {
                        adData.typeTwoUnits.add(secondUnit);
                    }
                } else {
                    // Otherwise the wrapper's companions that have no static, HTML or iframe
                    // resource text contribute only their trackers. These are appended to one unit
                    // of each kind.
                    firstUnit = adData.getUnit(2);
                    secondUnit = adData.getUnit(1);
                    if (firstUnit != null && secondUnit != null) {
                        Iterator companionIterator = companions.iterator();

                        while(companionIterator.hasNext()) {
                            CompanionNode companion = (CompanionNode)companionIterator.next();
                            if (TextUtils.isEmpty(
                                    XmlNodes.getNodeText(
                                            XmlNodes.selectFirstChild(
                                                    companion.node,
                                                    "StaticResource", null, null)))
                                    &&
                                TextUtils.isEmpty(XmlNodes.getNodeText(XmlNodes
                                        .selectFirstChild(companion.node,
                                                "HTMLResource", null, null)))
                                    &&
                                TextUtils.isEmpty(XmlNodes.getNodeText(XmlNodes
                                        .selectFirstChild(companion.node, "IFrameResource",
                                                null, null)))) {
                                firstUnit.clickTrackers.addAll(companion.getClickTrackers());
                                firstUnit.eventTrackers.addAll(companion.getEventTrackers());
                                secondUnit.clickTrackers.addAll(companion.getClickTrackers());
                                secondUnit.eventTrackers.addAll(companion.getEventTrackers());
                            }
                        }
                    }
                }

                // Companion URLs from the inner document take precedence, and the wrapper's URLs
                // are used only when the inner list is empty.
                if (adData.companionUrls.isEmpty()) {
                    adData.companionUrls = BaseParser.mergeUrls(companions);
                }
            }
        }
        return adData;
    }

    /**
     * Reads the whole response into a string, or returns null once mReDir reaches mMaxRedir. The
     * counter is raised before connecting, so failed attempts also count. I/O errors propagate to
     * the caller.
     */
    public final String download(String urlStr) throws IOException {
        String data = null;
        if (this.mReDir < this.mMaxRedir) {
            ++this.mReDir;
            InputStream in = null;
            HttpURLConnection conn = null;

            String body;
            try {
                conn = UrlConnections.open(urlStr);
                conn.setConnectTimeout(this.connectTimeout);
                in = new BufferedInputStream(conn.getInputStream());
                // The bytes are decoded once at the end, so a character split across two reads
                // stays whole.
                ByteArrayOutputStream builder = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len = 0;

                while(len != -1) {
                    len = in.read(buffer);
                    if (len != -1) {
                        builder.write(buffer, 0, len);
                    }
                }

                // The finally block closes the stream again and ignores any exception from that
                // second close, then disconnects.
                in.close();
                // toString decodes the bytes with the platform default charset.
                body = builder.toString();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                        ;
                    }
                }

                if (conn != null) {
                    conn.disconnect();
                }

            }

            data = body;
        }
        return data;
    }
}
