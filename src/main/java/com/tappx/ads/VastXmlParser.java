package com.tappx.ads;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class VastXmlParser {

    public Document document;

    /**
     * Uses the first Error node with non-null text. If that text is empty, it returns null even
     * when later nodes have text.
     */
    public final NamedItem parseError() {
        if (this.document == null) {
            return null;
        }
        NodeList elementsByTagName = this.document.getElementsByTagName("Error");
        String str = null;
        if (elementsByTagName != null) {
            for (int i = 0; i < elementsByTagName.getLength(); i++) {
                Node item = elementsByTagName.item(i);
                if (item != null) {
                    str = XmlNodes.getNodeText(item);
                    if (str != null) {
                        break;
                    }
                }
            }
        }

        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return new NamedItem(str);
    }

    public final void parse(String xmlString) throws IOException, ParserConfigurationException, SAXException {
        // drops the XML declaration and wraps everything in one root element
        String replaceFirst = xmlString.replaceFirst("<\\?.*\\?>", "");
        StringBuilder sb = new StringBuilder();
        // One wrapper root lets several top-level elements parse as one document.
        sb.append("<VastRootElem>");
        sb.append(replaceFirst);
        sb.append("</VastRootElem>");
        String sb2 = sb.toString();
        DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
        // Coalescing merges CDATA into the text nodes, so URLs inside CDATA read as plain text.
        newInstance.setCoalescing(true);
        try {
            // Any input containing a DOCTYPE fails to parse when this feature is supported.
            newInstance.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // not every parser supports this feature
        }
        // If parsing throws, the previous document is kept.
        this.document = newInstance.newDocumentBuilder().parse(new InputSource(new StringReader(sb2)));
    }
}
