/*
 * Parses an XML string into a Conditions tree: the root element becomes the top group, each nested
 * condition element becomes a child group built by recursion, and each expression element becomes
 * an Expression in its parent group. main builds a two-level sample document and prints it back
 * through toXML and toStr.
 */
package com.zalrotia.commons.util.condition;

import com.zalrotia.commons.util.UtilFormatOut;
import com.zalrotia.commons.util.UtilXml;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class UtilCondition {

	/**
	 * 解析XML描述解析为计算条件对象
	 * 
	 * @param xml
	 *            XML描述：由condition和expression元素嵌套组成
	 * @return 计算条件
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 * @throws IOException
	 */
	public static Conditions loadXmlToCondition(String xml) throws SAXException, ParserConfigurationException, IOException {
		Document doc = UtilXml.readXmlDocument(xml);
		Element element = doc.getDocumentElement();
		return getConditions(element);
	}

	/**
	 * Only direct child elements named condition or expression are used; any other element is
	 * skipped.
	 */
	private static Conditions getConditions(Element element) {

		List eleList = UtilXml.childElementList(element);
		// 条件
		Conditions cons = new Conditions();
		// DOM getAttribute gives an empty string for a missing attribute, which setConnection maps
		// to CONDITION_AND; "&&" (written as &amp;&amp;) also maps there, and "||" maps to
		// CONDITION_OR.
		cons.setConnection(UtilFormatOut.checkNull(element.getAttribute("type")));

		for (int i = 0; i < eleList.size(); i++) {
			Element ele = (Element) eleList.get(i);
			if ("condition".equals(ele.getNodeName())) {
				cons.add(getConditions(ele));
			}

			if ("expression".equals(ele.getNodeName())) {
				// Arguments come from the key and sign attributes, the value UtilXml.elementValue
				// reads from the element, then displayValue and type; each passes through
				// checkNull first.
				Expression exp = new Expression(UtilFormatOut.checkNull(ele.getAttribute("key")), UtilFormatOut.checkNull(ele
						.getAttribute("sign")), UtilFormatOut.checkNull(UtilXml.elementValue(ele)), UtilFormatOut.checkNull(ele
						.getAttribute("displayValue")), UtilFormatOut.checkNull(ele.getAttribute("type")));

				cons.add(exp);
			}
		}
		return cons;

	}

	public static void main(String[] args) {
		StringBuffer str = new StringBuffer();
		str.append("<condition type=\"&amp;&amp;\">\n");
		str.append("<condition type=\"||\">\n");
		str.append("<expression key=\"aa\" sign=\"&gt;\" type=\"String\"><![CDATA[23]]></expression>\n");
		str.append("<expression key=\"bb\" sign=\"&lt;\" type=\"Date\"><![CDATA[2000-12-12]]></expression>\n");
		str.append("<expression key=\"cc\" sign=\"IN\" type=\"Select\"><![CDATA[<select-item display-url=\"http://aaaa.aaaa.com\" display-str=\"22\" primary-value=\"123\"/>]]></expression>\n");
		str.append("</condition>\n");
		str.append("<condition type=\"&amp;&amp;\">\n");
		str.append("<expression key=\"aa2\" sign=\"&gt;\" type=\"String\"><![CDATA[23]]></expression>\n");
		str.append("<expression key=\"bb2\" sign=\"&gt;=\" type=\"Date\"><![CDATA[2000-12-12]]></expression>\n");
		str.append("<expression key=\"cc2\" sign=\"NOT\" type=\"Select\"><![CDATA[<select-item display-url=\"http://aaaa.aaaa.com\" display-str=\"22\" primary-value=\"123\"/>]]></expression>\n");
		str.append("</condition>\n");
		str.append("</condition>\n");

		System.out.println(str.toString());
		System.out.println("********************************************************");
		try {
			// The string is parsed separately for each print, so the two outputs come from
			// independent trees.
			System.out.println(loadXmlToCondition(str.toString()).toXML());
			System.out.println("********************************************************");
			System.out.println(loadXmlToCondition(str.toString()).toStr());
		} catch (ConditionException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
