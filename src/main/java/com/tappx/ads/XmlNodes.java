/*
 * Small DOM helpers for reading XML: a node's text, attribute values as strings or integers, and
 * child elements filtered by name and optionally by an attribute's allowed values.
 * selectFirstChild builds on selectChildren, and getIntAttribute builds on getAttributeValue.
 */
package com.tappx.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class XmlNodes {

  @Nullable
  public static String getNodeText(@Nullable Node node) {
    if (node == null || node.getFirstChild() == null || node.getFirstChild().getNodeValue() == null) {
      return null;
    }

    // Only the first child node's value is returned, trimmed.
    return node.getFirstChild().getNodeValue().trim();
  }

  @Nullable
  public static String getAttributeValue(@Nullable Node node, @NonNull String name) {
    if (node == null) {
      return null;
    }

    Node valueNode = node.getAttributes().getNamedItem(name);
    if (valueNode == null) {
      return null;
    }

    return valueNode.getNodeValue();
  }

  @Nullable
  public static Node selectFirstChild(
      @Nullable Node node,
      @NonNull String nodeType,
      @Nullable String attributeName,
      @Nullable List<String> possibleValues) {
    if (node == null) {
      return null;
    }

    List<Node> children = selectChildren(node, nodeType, attributeName, possibleValues);
    if (children == null || children.isEmpty()) {
      return null;
    }

    return children.get(0);
  }

  @Nullable
  public static Integer getIntAttribute(@Nullable Node node, @NonNull String name) {
    if (node == null) {
      return null;
    }

    String strValue = getAttributeValue(node, name);

    try {
      // A missing attribute passes null to parseInt, which throws NumberFormatException just as
      // any non-number does, such as "12a" or " 12". All of these give null.
      return Integer.parseInt(strValue);
    } catch (NumberFormatException ignored) {
      return null;
    }
  }

  @Nullable
  public static ArrayList<Node> selectChildren(
      @Nullable Node node,
      @NonNull String nodeType,
      @Nullable String attributeName,
      @Nullable List<String> possibleValues) {
    // A null node gives null rather than an empty list; callers such as selectFirstChild check for
    // both.
    ArrayList<Node> nodes = null;
    if (node != null) {
      nodes = new ArrayList<>();
      NodeList children = node.getChildNodes();
      for (int i = 0; i < children.getLength(); i++) {
        Node child = children.item(i);
        // Only direct children whose name matches exactly, case included, are considered.
        if (child.getNodeName().equals(nodeType)) {
          // The attribute filter applies only when both attributeName and possibleValues are
          // given, and then a child missing the attribute is dropped. Otherwise every child with
          // the name is kept.
          if (attributeName != null && possibleValues != null) {
            NamedNodeMap attributes = child.getAttributes();
            if (attributes != null) {
              Node attribute = attributes.getNamedItem(attributeName);
              if (attribute != null && possibleValues.contains(attribute.getNodeValue())) {
                nodes.add(child);
              }
            }
          } else {
            nodes.add(child);
          }
        }
      }
    }
    return nodes;
  }
}
