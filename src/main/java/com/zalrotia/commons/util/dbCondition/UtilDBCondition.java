/*
 * Rebuilds a DBCondition tree from the XML that DBCondition.toXML writes, walking the elements
 * recursively from the document root.
 */
package com.zalrotia.commons.util.dbCondition;

import com.zalrotia.commons.util.UtilFormatOut;
import com.zalrotia.commons.util.UtilXml;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * XML转DBCondition对象
 */
public class UtilDBCondition {

  /**
   * 根据传进的XML串生成一个DBCondition对象，遍历Document不断推荐DBCondition， 并设置Type
   *
   * @param xml
   *            String
   * @throws SAXException
   * @throws ParserConfigurationException
   * @throws IOException
   * @return DBCondition
   */
  public static DBCondition loadXmlToDBCondition(String xml) throws SAXException,
      ParserConfigurationException, IOException {
    Document doc = UtilXml.readXmlDocument(xml);
    Element element = doc.getDocumentElement();
    return getDBCondition(element);
  }

  /**
   * The element's own name is not checked, so any root is read as a condition; children named
   * condition recurse, children named expression become DBExpression leaves, and other children
   * are skipped.
   */
  private static DBCondition getDBCondition(Element element) {
    List eleList = UtilXml.childElementList(element);
    DBCondition cons = new DBCondition();
    // A missing type attribute yields an empty string in DOM, which setConnection turns into AND.
    cons.setConnection(UtilFormatOut.checkNull(element.getAttribute("type")));
    for (int i = 0; i < eleList.size(); i++) {
      Element ele = (Element) eleList.get(i);
      if ("condition".equals(ele.getNodeName())) {
        cons.addCondition(getDBCondition(ele));
      }
      if ("expression".equals(ele.getNodeName())) {
        cons.addExpression(new DBExpression(
          UtilFormatOut.checkNull(ele.getAttribute("key")),
          UtilFormatOut.checkNull(ele.getAttribute("sign")),
          UtilFormatOut.checkNull(UtilXml.elementValue(ele)),
          UtilFormatOut.checkNull(ele.getAttribute("type"))
        ));
      }
    }
    return cons;
  }
}
