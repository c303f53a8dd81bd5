/*
 * Turns a companion XML node into a creative description and later renders it into a web view.
 * parse picks one of three resource children by the requested type and checks it, and loadInto
 * builds matching markup from the stored url, kind, format and size. Both sides share the kind
 * codes (1 static, 2 HTML, 3 iframe) and the format codes (1 markup, 2 image, 3 script).
 */
package com.tappx.ads;

import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Represents the creative to be shown in an ad.
 */
public final class CreativeResource implements Serializable {
    /**
     * Fixed-size lists filled in the static block; parse compares lowercased creativeType values
     * against them.
     */
    public static final List imageMimeTypes;
    public static final List scriptMimeTypes;

    public final String url;
    /**
     * Holds the type passed to parse, which picks the rendering branch in loadInto.
     */
    public final int kind;
    public final int format;
    public final int width;
    public final int height;

    public CreativeResource(String url, int kind, int format, int width, int height) {
        this.url = url;
        this.kind = kind;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns null when the requested type's resource is absent or, for static resources, when the
     * MIME type is missing or not listed. Example: type 1 with creativeType "Image/PNG" lowercases
     * to "image/png", matches the image list and yields format 2.
     */
    public static CreativeResource parse(CompanionNode companion, int type, int width, int height) {
        String iframeUrl = XmlNodes.getNodeText(XmlNodes.selectFirstChild(companion.node, "IFrameResource", null, null));
        String htmlUrl = XmlNodes.getNodeText(XmlNodes.selectFirstChild(companion.node, "HTMLResource", null, null));
        String staticUrl = XmlNodes.getNodeText(XmlNodes.selectFirstChild(companion.node, "StaticResource", null, null));

        String resourceMimeType = XmlNodes.getAttributeValue(
                XmlNodes.selectFirstChild(companion.node, "StaticResource", null, null), "creativeType");

        // Lowercasing lets mixed-case creativeType values match the lowercase lists.
        if (resourceMimeType != null)
            resourceMimeType = resourceMimeType.toLowerCase();

        int format;

        if (type == 1 && staticUrl != null && resourceMimeType != null) {
            if (imageMimeTypes.contains(resourceMimeType) || scriptMimeTypes.contains(resourceMimeType))
                format = imageMimeTypes.contains(resourceMimeType) ? 2 : 3;
            else
                return null;
        }
        else {
            if (type == 2 && htmlUrl != null) {
                format = 1;
                // The HTML or iframe text is carried in staticUrl so one constructor call serves
                // all three types.
                staticUrl = htmlUrl;
            }
            else {
                if (type != 3 || iframeUrl == null)
                    return null;

                format = 1;
                staticUrl = iframeUrl;
            }
        }

        return new CreativeResource(staticUrl, type, format, width, height);
    }

    public final void loadInto(CustomWebView webView) {
        // htmlEncode escapes quotes and angle brackets, so the URL cannot end the src attribute it
        // is placed in; String.valueOf turns a null url into the text "null".
        String escapedUrl = TextUtils.htmlEncode(String.valueOf(url));

        if (kind == 3) { // IFrameResource
            String finalContent = "<iframe " +
                                  "frameborder=\"0\" " +
                                  "scrolling=\"no\" " +
                                  "marginheight=\"0\" " +
                                  "marginwidth=\"0\" " +
                                  "style=\"border: 0px; margin: 0px;\" " +
                                  "width=\"" + width + "\" " +
                                  "height=\"" + height + "\" " +
                                  "src=\"" + escapedUrl + "\"" +
                                  "></iframe>";

            webView.loadDataWithBaseURL("https://adsdk.example/", finalContent,"text/html", "utf-8", null);
        }
        else if (kind == 2) { // HTMLResource
            // A value that is not a valid URL is treated as inline markup and loaded under the
            // fixed base URL.
            if (URLUtil.isValidUrl(url))
                webView.loadUrl(url);
            else
                webView.loadDataWithBaseURL("https://adsdk.example/", url,"text/html", "utf-8", null);
        }
        else if (kind == 1) { // StaticResource
            if (format == 2) {
                String content = "<html>" +
                                 "<head></head>" +
                                 "<body style=\"margin:0;padding:0\">" +
                                 "<img " +
                                 "src=\"" + escapedUrl + "\" " +
                                 "width=\"100%\" " +
                                 "style=\"max-width:100%;max-height:100%;\" " +
                                 "/>" +
                                 "</body>" +
                                 "</html>";
                webView.loadDataWithBaseURL("https://adsdk.example/", content, "text/html", "utf-8", null);
            } else {
                // Static resources with any other format load nothing.
                if (format == 3) {
                    String content = "<script src=" + "\"" + escapedUrl + "\"" + "></script>";
                    webView.loadDataWithBaseURL("https://adsdk.example/", content, "text/html", "utf-8", null);
                }
            }
        }
    }

    static {
        imageMimeTypes = Arrays.asList("image/jpeg", "image/png", "image/bmp", "image/gif");
        scriptMimeTypes = Arrays.asList("application/x-javascript");
    }
}
