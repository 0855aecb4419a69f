/*
 * Serializes DOM element trees to markup strings, and copies or extends DOM content. outXml walks
 * element children recursively and passes attribute values and text through
 * UtilFormatOut.encodeXmlValue. showXml starts it at the document root, and getInnerXml applies it
 * to each element child. copyElement rebuilds a subtree in a given document in the same way,
 * keeping only elements, attributes and text.
 */
package com.zalrotia.commons.util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class DisplayXml {

	/**
	 * 打印xml树
	 * 
	 * @param doc
	 *            XML文档
	 */
	public static String showXml(Document doc) {
		Node root = doc.getDocumentElement();
		return outXml(root);
	}

	/**
	 * 树节点的输出
	 * 
	 * @param root
	 */
	public static String outXml(Node root) {
		StringBuffer treeNode = new StringBuffer(1000);
		treeNode.append("<");
		String name = root.getNodeName();
		treeNode.append(name);
		NamedNodeMap attribs = root.getAttributes();
		if (attribs != null) {
			for (int i = 0; i < attribs.getLength(); i++) {
				Node attribNode = attribs.item(i);
				name = attribNode.getNodeName();
				String value = attribNode.getNodeValue() == null ? "" : attribNode.getNodeValue();
				treeNode.append(" ");
				treeNode.append(name);
				treeNode.append("=\"");
				treeNode.append(UtilFormatOut.encodeXmlValue(value));
				treeNode.append("\"");
			} // for
		}
		treeNode.append(">");
		if (root.hasChildNodes()) {
			NodeList children = root.getChildNodes();
			if (children != null) {
				int numChildren = children.getLength();
				for (int i = 0; i < numChildren; i++) {
					Node node = children.item(i);
					if (node != null) {
						// Only element and text children are written; comments, CDATA sections and
						// processing instructions are dropped.
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							treeNode.append(outXml(node));
						} else if (node.getNodeType() == Node.TEXT_NODE) {
							String data = node.getNodeValue();
							if (data != null) {
								treeNode.append(UtilFormatOut.encodeXmlValue(data));

							}
						}
					} // if
				} // for
			} // if
		}
		// In DOM an element's node value is null, so this normally adds nothing before the closing
		// tag.
		treeNode.append(root.getNodeValue() == null ? "" : root.getNodeValue());
		// The closing tag is always written, so an empty element comes out as <a></a> and is never
		// self-closed.
		treeNode.append("</" + root.getNodeName() + ">");
		return treeNode.toString();
	}

	public static String getInnerXml(Node element) {
		if(element == null)
			return null;
		Node node = element.getFirstChild();
		if (node != null) {
			StringBuffer result = new StringBuffer(1000);
			do {

				// Text between child elements is skipped: for <p>x<b>y</b></p> the result is
				// <b>y</b>.
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					result.append(
							outXml(node));
					
				}
			} 
			while ((node = node.getNextSibling()) != null);
			return result.toString();
		}else
		{
			// An element with no children gives an empty string, while a null element gives null.
			return "";
		}
	}

	/**
	 * 复制XML结构至指定element下面
	 * 
	 * @param source
	 * @param document
	 * @param parent
	 */
	public static void copyElement(Node source, Document document, Element parent) {
		// The copy is created by document, so parent must belong to that same document for the
		// final appendChild to succeed.
		Element newElement = document.createElement(source.getNodeName());

		NamedNodeMap attribs = source.getAttributes();
		if (attribs != null) {
			for (int i = 0; i < attribs.getLength(); i++) {
				Node attribNode = attribs.item(i);
				String name = attribNode.getNodeName();
				String value = attribNode.getNodeValue() == null ? "" : attribNode.getNodeValue();
				newElement.setAttributeNode(document.createAttribute(name));
				newElement.setAttribute(name, value);
			} // for
		}
		if (source.hasChildNodes()) {
			NodeList children = source.getChildNodes();
			if (children != null) {
				int numChildren = children.getLength();
				for (int i = 0; i < numChildren; i++) {
					Node node = children.item(i);
					if (node != null) {
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							copyElement(node, document, newElement);
						} else if (node.getNodeType() == Node.TEXT_NODE) {
							String data = node.getNodeValue();
							if (data != null) {
								Node textNode = document.createTextNode(data);
								newElement.appendChild(textNode);
							}
						}
					} // if
				} // for
			} // if
		}

		// The new element is attached only after its whole subtree has been built.
		parent.appendChild(newElement);
	}

	public static void changeNodeValue(Element changeNode, String newStr) {
		if (newStr == null) {
			newStr = "";
		}
		Text textseg = changeNode.getOwnerDocument().createTextNode(newStr);
		// This appends rather than replacing existing children, so calling it on <a>x</a> with "y"
		// serializes as <a>xy</a>.
		changeNode.appendChild(textseg);
	}

}
