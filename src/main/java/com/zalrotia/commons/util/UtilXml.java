/*
 * Parses XML text into a DOM, builds empty documents, serializes a DOM back to text with a default
 * transformer, and reads an element's child elements or direct text.
 */
package com.zalrotia.commons.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XML 文档的读写
 */
public class UtilXml {

	public static Document readXmlDocument(String xml) throws SAXException, ParserConfigurationException, IOException {
		// Factory defaults apply, so the parser is not namespace-aware.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	public static Document makeEmptyXmlDocument() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			// A configuration failure is rethrown unchecked so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	public static String writeXmlDocument(Document doc) throws IOException {
		StringWriter writer = new StringWriter();
		try {
			// A transformer made without a stylesheet copies the tree as it is into the writer.
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(writer));
		} catch (TransformerException e) {
			// Transform errors become IOException, matching the declared throws.
			throw new IOException(e);
		}
		return writer.toString();
	}

	/**
	 * @return 直接子元素, 按文档顺序
	 */
	public static List childElementList(Element element) {
		List elements = new ArrayList();
		// Only direct children are walked; deeper descendants are not collected.
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				elements.add(node);
			}
		}
		return elements;
	}

	/**
	 * @return 元素的文本, 包括 CDATA
	 */
	public static String elementValue(Element element) {
		StringBuffer value = new StringBuffer();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			// For <a>x<b>y</b>z</a> this gives "xz": text inside nested elements and comments is
			// skipped.
			if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
				value.append(node.getNodeValue());
			}
		}
		return value.toString();
	}
}
