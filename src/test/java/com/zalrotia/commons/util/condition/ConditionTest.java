/*
 * Tests how condition XML becomes a BeanShell boolean expression and how BshUtil evaluates it
 * against a map of variables. It also checks structural comparison, removal of expressions,
 * refusal of incomplete expressions and the round trip through toXML.
 */
package com.zalrotia.commons.util.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrotia.commons.util.BshUtil;

import bsh.EvalError;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ConditionTest {

	private static final String XML = "<condition type=\"&amp;&amp;\">"
			+ "<condition type=\"||\">"
			+ "<expression key=\"name\" sign=\"&gt;\" type=\"String\"><![CDATA[m]]></expression>"
			+ "<expression key=\"age\" sign=\"&lt;=\" type=\"Long\">30</expression>"
			+ "</condition>"
			+ "<expression key=\"tags\" sign=\"IN\" type=\"Select\"><![CDATA[vip]]></expression>"
			+ "</condition>";

	/**
	 * This is the expected text for XML. String > becomes a compareTo test, and Long guards null
	 * and parses an empty string as 0. Select IN becomes a contains call, and && and || come from
	 * the decoded type attributes.
	 */
	private static final String EXP = "((\"m\".compareTo(name)<0) || ((age!=null&&Long.parseLong(\"\".equals(age)?\"0\":age)<=30)))"
			+ " && ((tags!=null&&tags.contains(\"vip\")))";

	private static Map context(String name, String age) {
		Map context = new HashMap();
		context.put("name", name);
		context.put("age", age);
		context.put("tags", Arrays.asList(new String[] { "vip" }));
		return context;
	}

	@Test
	public void xmlBecomesExpressionThatBshEvaluates() throws Exception {
		Conditions conditions = UtilCondition.loadXmlToCondition(XML);
		assertEquals(EXP, conditions.toStr());
		// Worked cases: z sorts after m, so the OR holds. For a with age 25, 25 <= 30 holds. For a
		// with 40 both parts fail, so the result is false, while tags always contains vip.
		assertEquals(Boolean.TRUE, BshUtil.eval(EXP, context("z", "40")));
		assertEquals(Boolean.TRUE, BshUtil.eval(EXP, context("a", "25")));
		assertEquals(Boolean.FALSE, BshUtil.eval(EXP, context("a", "40")));
		assertEquals(EXP, UtilCondition.loadXmlToCondition(conditions.toXML()).toStr());
	}

	@Test
	public void compareToChecksEveryPartAndRemoveExpAllMatches() throws Exception {
		Conditions conditions = UtilCondition.loadXmlToCondition(XML);
		assertTrue(conditions.compareTo(UtilCondition.loadXmlToCondition(XML)));
		// Changing only the name sign from > to < makes compareTo return false.
		assertFalse(conditions.compareTo(UtilCondition.loadXmlToCondition(XML.replace("&gt;", "&lt;"))));
		Expression age = new Expression("age", ">", "1", "Long");
		Condition one = new Condition("AND");
		Condition other = new Condition("AND");
		assertTrue(one.compareTo(other));
		one.add(age);
		one.add(age);
		other.add(age);
		other.add(new Expression("age", "<", "1", "Long"));
		// Both conditions hold two expressions, so compareTo must compare the members, not only
		// the size.
		assertFalse(one.compareTo(other));
		// removeExp drops every equal expression, so both copies of age go and the size is 0.
		one.removeExp(age);
		assertEquals(0, one.size());
	}

	@Test
	public void emptyKeyOrSignIsRefused() {
		Expression[] incomplete = { new Expression("", ">", "1", "Long"), new Expression("age", null, "1", "Long") };
		for (int i = 0; i < incomplete.length; i++) {
			try {
				incomplete[i].toStr();
				fail("ConditionException expected");
			} catch (ConditionException e) {
			}
		}
	}

	@Test
	public void bshEvalEdges() throws Exception {
		Map context = new HashMap();
		// An empty script yields null. An assignment both returns its value and writes it back
		// into the context map.
		assertNull(BshUtil.eval("", context));
		assertEquals(Integer.valueOf(6), BshUtil.eval("y = 2 * 3;", context));
		assertEquals(Integer.valueOf(6), context.get("y"));
		try {
			BshUtil.eval("x = ;", context);
			fail("EvalError expected");
		} catch (EvalError e) {
		}
	}
}
