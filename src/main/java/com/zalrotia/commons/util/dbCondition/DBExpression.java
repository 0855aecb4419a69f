/*
 * Describes one comparison of a column key against a value, storing key, sign, type and value as
 * strings in a single map. toString renders it as an SQL predicate and chooses the quoting by the
 * sign. toElement writes it as an expression element with the value in a CDATA section, the form
 * that UtilDBCondition parses back.
 */
package com.zalrotia.commons.util.dbCondition;

import com.zalrotia.commons.util.StringUtil;
import com.zalrotia.commons.util.UtilXml;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 数据库查询表达式的生成
 */
public class DBExpression {

  /** 属性 */
  public static final String KEY = "key";

  /** 符号 */
  public static final String SIGN = "sign";

  /** 等于 */
  public static final String SIGN_EQUALS = " = ";

  /** 大于 */
  public static final String SIGN_GREATER_THAN = " > ";

  /** 大于等于 */
  public static final String SIGN_GREATER_THAN_EQUAL_TO = " >= ";

  /** 包含于 */
  public static final String SIGN_IN = " IN ";

  /** 小于 */
  public static final String SIGN_LESS_THAN = " < ";

  /** 小于等于 */
  public static final String SIGN_LESS_THAN_EQUAL_TO = " <= ";

  /** 模糊查找 */
  public static final String SIGN_LIKE = " LIKE ";

  /** 不等于 */
  public static final String SIGN_NOT_EQUAL = " <> ";

  public static final String SIGN_NOT_IN = " NOT IN ";

  /** 类型 */
  public static final String TYPE = "type";

  /** 选项值 */
  public static final String VALUE = "value";

  /** 条件表达式的属性索引集合 */
  private Map attr = new HashMap();

  public DBExpression() {
  }

  /**
   * @param key
   *            String
   * @param sign
   *            String
   * @param value
   *            String
   */
  public DBExpression(String key, String sign, String value) {
    // Type stays unset here and reads as "", so this expression equals a four-argument one whose
    // type is "".
    setKey(key);
    setSign(sign);
    setValue(value);
  }

  /**
   * @param key
   *            String
   * @param sign
   *            String
   * @param value
   *            String
   * @param type
   *            String
   */
  public DBExpression(String key, String sign, String value, String type) {
    setKey(key);
    setSign(sign);
    setValue(value);
    setType(type);
  }

  /**
   * @param obj
   * @return String
   */
  private String checkNull(Object obj) {
    if (obj == null) {
      return "";
    } else {
      return (String) obj;
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null || !(obj instanceof DBExpression)) {
      return false;
    }
    DBExpression exp = (DBExpression) obj;
    // All four fields are compared; the getters return "" for missing ones, so an unset field
    // matches an empty one and none of these calls meets a null.
    if (this.getKey().equals(exp.getKey()) && this.getSign().equals(exp.getSign()) && this
        .getType().equals(exp.getType()) && this.getValue().equals(exp.getValue())) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * @return the key
   */
  public String getKey() {
    return checkNull(attr.get(KEY));
  }

  public String getSign() {
    return checkNull(attr.get(SIGN));
  }

  public String getType() {
    return checkNull(attr.get(TYPE));
  }

  public String getValue() {
    return checkNull(attr.get(VALUE));
  }

  /**
   * @param key
   *            the key to set
   */
  public void setKey(String key) {
    attr.put(KEY, key);
  }

  public void setSign(String sign) {
    attr.put(SIGN, sign);
  }

  public void setType(String type) {
    attr.put(TYPE, type);
  }

  public void setValue(String value) {
    attr.put(VALUE, value);
  }

  public String toXML() throws IOException {
    Document doc = UtilXml.makeEmptyXmlDocument();

    doc.appendChild(this.toElement(doc));

    return UtilXml.writeXmlDocument(doc);
  }

  /**
   * @param doc
   * @return Element
   */
  protected Element toElement(Document doc) {

    Element el = doc.createElement("expression");

    el.setAttribute(KEY, this.getKey());
    el.setAttribute(SIGN, this.getSign());
    el.setAttribute(TYPE, this.getType());
    // The value is written as element content inside CDATA rather than as an attribute, so the
    // reader takes it from the element's text.
    el.appendChild(doc.createCDATASection(this.getValue()));

    return el;
  }

  /**
   * 值中的单引号转义为两个单引号，避免破坏SQL字符串
   *
   * @return String
   */
  private String escapedValue() {
    return getValue().replace("'", "''");
  }

  /**
   * @return String
   */
  @Override
  public String toString() {
    // The sign must match a constant exactly, spaces included, so "LIKE" or " like " falls to the
    // plain quoted branch; the type plays no part here.
    if (SIGN_LIKE.equals(getSign())) {
      // Example: key name, SIGN_LIKE and value O'Neil give name LIKE '%O''Neil%'.
      return getKey() + getSign() + "'%" + escapedValue() + "%'";
    } else if (SIGN_IN.equals(getSign()) || SIGN_NOT_IN.equals(getSign())) {
      // Quotes are escaped before the value is split at commas, and each listed item ends up in
      // its own pair of quotes inside the parentheses.
      return getKey() + getSign() + "('" + StringUtil.join(StringUtil.split(escapedValue(), ","),
          "','") + "')";
    } else {
      return getKey() + getSign() + "'" + escapedValue() + "'";
    }
  }
}
