/*
 * Turns an ad request's bid string into a load request holding one ad, or throws BidParseException
 * when the bid cannot be used. Only the first bid of the first seat is read: its adm markup,
 * optional w and h, and the two optional encoded JSON extensions scb and scp. The markup then
 * decides the kind of ad. A VAST XML document, a string matching the ad unit id pattern, and
 * anything else as HTML are each filled from the extensions. A null or blank bid string returns
 * null rather than throwing.
 */
package com.tappx.ads;

import com.tappx.sdk.android.AdRequest;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Default implementation. Parses the bid response attached to an ad request.
 */
public final class BidResponseParser implements BidParser {

    public BidResponseParser( TextParser adParser, KeyProvider slotParser, TimeProvider daiSlotParser ) {

    }


    @Override
    public AdLoadRequest parseBidResponse(int placementType, AdRequest request) throws BidParseException {
        return parseBid(placementType, request.getBid());
    }

    @Override
    public AdLoadRequest parseBid(int placementType, String bidContent) throws BidParseException {
        if (bidContent != null && !bidContent.trim().isEmpty()) {

            BidResponse bid = null;

            try {
                JSONObject jsonObject = new JSONObject(bidContent);
                JSONArray seats = jsonObject.getJSONArray("seatbid");
                // A missing seatbid, bid or adm, or an empty array, throws inside the try and ends
                // up as BidParseException.
                JSONObject seat = seats.getJSONObject(0);
                JSONArray bids = seat.getJSONArray("bid");
                JSONObject oneBid = bids.getJSONObject(0);

                JSONObject ext = oneBid.optJSONObject("ext");
                String adm = oneBid.getString("adm");
                // -1 marks a missing size; HTML ads only take the size when both values are
                // positive.
                int w = oneBid.optInt("w", -1);
                int h = oneBid.optInt("h", -1);

                // Blank markup leaves bid null, which is also reported as BidParseException.
                if (!adm.trim().isEmpty()) {
                    JSONObject scp = null;
                    JSONObject scb = null;

                    if (ext != null) {
                        if (ext.has("scp") && !ext.isNull("scp")) {

                            try {
                                // A value that fails to decode or is not a JSON object counts as
                                // absent here, and is rejected only by the checks below.
                                byte[] decoded = StringDecoder.decode(ext.getString("scp"));
                                scp = new JSONObject(new String(decoded));
                            } catch (Exception ignore) {
                                // no scp object
                                scp = null;
                            }
                        }

                        if (ext.has("scb") && !ext.isNull("scb")) {

                            try {
                                byte[] decoded = StringDecoder.decode(ext.getString("scb"));
                                scb = new JSONObject(new String(decoded));
                            } catch (Exception ignore) {
                                // no scb object
                                scb = null;
                            }
                        }
                    }

                    bid = new BidResponse(adm, scb, scp, w, h);
                }

            } catch (Exception e) {
                bid = null;
            }

            if (bid == null) {
                throw new BidParseException();
            }

            // The scb extension is always required
            if (bid.serverExt == null) {
                throw new BidParseException();
            }

            // Placement types 2 and 3 also require the scp extension
            if (placementType == 3 || placementType == 2) {
                if (bid.clientExt == null) {
                    throw new BidParseException();
                }
            }

            String markup = bid.markup;

            boolean isVast = false;

            // The case-insensitive substring test runs first; markup only counts as VAST if it
            // parses and its root element is named exactly VAST.
            if (markup.toLowerCase().contains("<vast")) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    try {
                        // External entity expansion is switched off where the parser supports it,
                        // and parsing goes ahead when the feature is rejected.
                        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (Exception ignore) {
                        // feature not supported by this parser
                    }
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    // A leading byte order mark is stripped before parsing.
                    String xml = markup.charAt(0) == '\ufeff' ? markup.substring(1) : markup;

                    InputSource source = new InputSource(new StringReader(xml));
                    Document dom = db.parse(source);
                    Element root = dom.getDocumentElement();

                    if (root != null) {
                        String rootNodeName = root.getLocalName();
                        // A factory that is not namespace aware leaves the local name null, so the
                        // node name is used instead.
                        if (rootNodeName == null || rootNodeName.isEmpty()) {
                            rootNodeName = root.getNodeName();
                        }

                        isVast = "VAST".equals(rootNodeName);
                    }
                } catch (Exception e) {
                    // XML that fails to parse falls through to the other kinds rather than failing
                    // the bid.
                    isVast = false;
                }
            }

            ParsedAd ad = null;
            if (isVast) {
                AdSlotConfig vastConfig = new AdSlotConfig(markup);
                ad = vastConfig;
                try {
                    // A JSONException from any of these steps discards the ad, which then ends in
                    // BidParseException.
                    AdDataParser.parseBase(vastConfig, null, bid.serverExt);
                    VastAdParser.parseVast(vastConfig, bid.serverExt);
                    VastAdParser.parseVastConfig(vastConfig, bid.clientExt);
                } catch (JSONException e) {
                    ad = null;
                }

            } else if (markup.trim().matches("ca-app-pub-\\d+/\\d+|/\\d+/[\\w./-]+")) {
                // Markup that is only a Google ad unit id is a Google backfill, not HTML: the
                // banner chain loads it as an ExtrasAdRequest, the other chains as an GoogleAdRequest.
                ExtrasAdRequest banner = new ExtrasAdRequest();
                GoogleAdRequest other = new GoogleAdRequest();
                banner.adUnitId = other.adUnitId = markup.trim();
                ad = placementType == 1 ? banner : other;
                try {
                    AdDataParser.parseBase(ad, null, bid.serverExt);
                } catch (JSONException e) {
                    ad = null;
                }
            } else {
                PlacementRequest htmlRequest = new PlacementRequest(markup);
                ad = htmlRequest;
                if (bid.width > 0 && bid.height > 0) {
                    htmlRequest.width = bid.width;
                    htmlRequest.height = bid.height;
                }
                try {
                    HtmlAdParser.parseHtml(htmlRequest, null, bid.serverExt);
                    HtmlAdParser.parseHtmlConfig(htmlRequest, bid.clientExt);
                    // HTML bid ads always take HtmlAdTimeouts.bidTimeout, replacing any timeout parsed
                    // above.
                    htmlRequest.timeout = HtmlAdTimeouts.bidTimeout;
                } catch (JSONException e) {
                    ad = null;
                }
            }

            if (ad == null) {
                throw new BidParseException();
            } else {
                // A successful parse yields exactly one ad in the list.
                AdLoadRequest response = new AdLoadRequest();
                response.ads.add(ad);
                return response;
            }
        } else {
            return null;
        }
    }
}
