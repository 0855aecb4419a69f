/*
 * Builds a tree of SQL WHERE criteria in which each node holds nested DBCondition groups and leaf
 * DBExpression comparisons, joined by one connector, either AND or OR. toString renders the tree
 * as condition text and wraps each nested group in parentheses. toXML and toElement write the same
 * tree as nested condition and expression elements, which UtilDBCondition reads back. Nested
 * groups and expressions are kept in two separate lists, so in both renderings all groups come
 * before all expressions, whatever order they were added in.
 */
package com.zalrotia.commons.util.dbCondition;

import com.zalrotia.commons.util.StringUtil;
import com.zalrotia.commons.util.UtilXml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 数据库查询条件的生成
 */
public class DBCondition {
  /** 与 */
  public static final String CONDITION_AND = " AND ";

  /** 或 */
  public static final String CONDITION_OR = " OR ";

  /** 连接类型-- OR AND */
  protected String connection = CONDITION_AND;

  /** 复合条件的集合 */
  protected List cons;

  /** 单一条件表达式的集合 */
  private List exps = new ArrayList();

  public DBCondition() {
    cons = new ArrayList();
  }

  /**
   * @param connection
   *            OR AND
   */
  public DBCondition(String connection) {
    this();
    setConnection(connection);
  }

  /**
   * 添加复合条件加入到条件集合中
   *
   * @param con
   */
  public void addCondition(DBCondition con) {
    cons.add(con);
  }

  /**
   * 添加复合条件的集合
   *
   * @param conList
   *            复合条件的集合
   */
  public void addCondition(List conList) {
    // Every element must be a DBCondition, because getCondition casts what it reads; any other
    // type fails later with ClassCastException.
    cons.addAll(conList);
  }

  /**
   * @param exp
   */
  public void addExpression(DBExpression exp) {
    exps.add(exp);
  }

  /**
   * @param exps
   *            the exps to add
   */
  public void addExpression(List exps) {
    this.exps.addAll(exps);
  }

  /**
   * Get count of sub Conditions in this Condition.
   *
   * @return Int
   */
  public int conditionCount() {
    return cons.size();
  }

  /**
   * @param obj
   * @return boolean
   */
  @Override
  public boolean equals(Object obj) {

    if (obj == null || !(obj instanceof DBCondition)) {
      return false;
    }
    DBCondition conds = (DBCondition) obj;

    // Counts are checked first so the index loops below cannot run past either list; children are
    // then compared position by position, so the same children in another order are not equal.
    if (conditionCount() != conds.conditionCount() || expressionCount() != conds.expressionCount()) {
      return false;
    }

    for (int i = 0; i < conditionCount(); i++) {
      if (!getCondition(i).equals(conds.getCondition(i))) {
        return false;
      }
    }

    for (int i = 0; i < conds.expressionCount(); i++) {
      if (!getExpression(i).equals(conds.getExpression(i))) {
        return false;
      }
    }

    return true;
  }

  /**
   * 返回表达式的数量
   *
   * @return int
   */
  public int expressionCount() {
    return exps.size();
  }

  /**
   * 返回复合条件
   *
   * @param i
   * @return DBCondition
   */
  public DBCondition getCondition(int i) {
    return (DBCondition) cons.get(i);
  }

  /**
   * @return the connection
   */
  public String getConnection() {
    return connection;
  }

  /**
   *
   * @param i
   * @return DBExpression
   */

  public DBExpression getExpression(int i) {
    return (DBExpression) exps.get(i);
  }

  public void removeCondition(DBCondition condition) {
    // Removes the first sub-condition that matches the argument by the structural equals above,
    // which need not be the same instance.
    cons.remove(condition);
  }

  public void removeCondition(int index) {
    cons.remove(index);
  }

  public void removeExpression(DBExpression exp) {
    exps.remove(exp);
  }

  public void removeExpression(int index) {
    exps.remove(index);
  }

  /**
   * @param connection
   *            OR AND
   */
  public void setConnection(String connection) {
    // Any input becomes one of the two constants: the exact constants match first, then any text
    // that trims and lowercases to "or", so " Or " gives OR and "xyz" gives AND. A null argument
    // throws NullPointerException at toLowerCase.
    if (CONDITION_AND.equals(connection)) {
      this.connection = CONDITION_AND;
    } else if (CONDITION_OR.equals(connection)) {
      this.connection = CONDITION_OR;
    } else if ("or".equals(connection.toLowerCase().trim())) {
      this.connection = CONDITION_OR;
    } else {
      this.connection = CONDITION_AND;
    }
  }

  public String toXML() throws IOException {
    Document doc = UtilXml.makeEmptyXmlDocument();

    doc.appendChild(toElement(doc));

    return UtilXml.writeXmlDocument(doc);
  }

  /**
   * @param doc
   * @return Element
   */
  protected Element toElement(Document doc) {

    Element el = doc.createElement("condition");

    // The type attribute stores the padded connector, such as " AND ", which setConnection accepts
    // again when UtilDBCondition reads the element.
    el.setAttribute("type", this.getConnection());

    for (int i = 0; i < conditionCount(); i++) {
      el.appendChild(getCondition(i).toElement(doc));
    }
    for (int i = 0; i < expressionCount(); i++) {
      el.appendChild(getExpression(i).toElement(doc));
    }

    return el;
  }

  /**
   * @return String
   */
  @Override
  public String toString() {
    List con = new ArrayList();
    for (int i = 0; i < conditionCount(); i++) {
      // Parentheses keep each nested group together when its connector differs from this one's.
      con.add("(" + this.getCondition(i).toString() + ")");
    }
    for (int i = 0; i < expressionCount(); i++) {
      con.add(this.getExpression(i).toString());
    }

    return StringUtil.join(con, this.getConnection());
  }

}
