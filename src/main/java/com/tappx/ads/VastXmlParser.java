/*
 * Parses a VAST XML string into a DOM document kept in a field, then reads the first Error text
 * from it. parseError returns null until parse has succeeded at least once.
 */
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

    public final NamedItem parseError() {
        if (this.document == null) {
            return null;
        }
        NodeList errorNodes = this.document.getElementsByTagName("Error");
        String text = null;
        if (errorNodes != null) {
            // The loop stops at the first Error text that is non-null. An empty one also stops it
            // and then gives null below.
            for (int i = 0; i < errorNodes.getLength(); i++) {
                Node item = errorNodes.item(i);
                if (item != null) {
                    text = XmlNodes.getNodeText(item);
                    if (text != null) {
                        break;
                    }
                }
            }
        }

        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return new NamedItem(text);
    }

    public final void parse(String xmlString) throws IOException, ParserConfigurationException, SAXException {
        // drops the XML declaration and wraps everything in one root element
        String withoutDeclaration = xmlString.replaceFirst("<\\?.*\\?>", "");
        StringBuilder sb = new StringBuilder();
        // The wrapper root lets input with several top-level elements parse as a single document.
        sb.append("<VastRootElem>");
        sb.append(withoutDeclaration);
        sb.append("</VastRootElem>");
        String wrapped = sb.toString();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Coalescing merges CDATA sections into the surrounding text, so each node's text reads as
        // one value.
        factory.setCoalescing(true);
        try {
            // Rejects any input that contains a DOCTYPE declaration.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // not every parser supports this feature
        }
        // If parsing throws, document keeps its previous value.
        this.document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(wrapped)));
    }
}
