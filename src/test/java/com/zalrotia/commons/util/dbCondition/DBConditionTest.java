/*
 * Tests that condition XML becomes SQL WHERE text and parses back to an equal object, and how the
 * connection word is normalised.
 */
package com.zalrotia.commons.util.dbCondition;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DBConditionTest {

  @Test
  public void xmlBecomesWhereText() throws Exception {
    String xml = "<condition type=\"AND\">"
        + "<condition type=\"OR\">"
        + "<expression key=\"name\" sign=\" = \" type=\"String\"><![CDATA[O'Brien]]></expression>"
        + "<expression key=\"city\" sign=\" LIKE \" type=\"String\"><![CDATA[ham]]></expression>"
        + "</condition>"
        + "<expression key=\"id\" sign=\" IN \" type=\"Long\"><![CDATA[1,2,3]]></expression>"
        + "</condition>";
    DBCondition condition = UtilDBCondition.loadXmlToDBCondition(xml);
    // The quote in O'Brien is doubled, LIKE wraps its value in %, and the Long IN list 1,2,3 is
    // split into quoted items. Signs keep their surrounding spaces.
    assertEquals("(name = 'O''Brien' OR city LIKE '%ham%') AND id IN ('1','2','3')", condition.toString());
    assertEquals(condition, UtilDBCondition.loadXmlToDBCondition(condition.toXML()));
  }

  @Test
  public void connectionOtherThanAndOr() {
    // An empty connection falls back to AND, and a lowercase or maps to OR.
    assertEquals(DBCondition.CONDITION_AND, new DBCondition("").getConnection());
    assertEquals(DBCondition.CONDITION_OR, new DBCondition("or").getConnection());
  }
}
