/*
 * Holds a flat list of Expression objects joined by one connective and renders them as a string
 * via toStr or toExp, or as a condition XML element via toXML. The connective is stored as "AND"
 * or "||"; the string renderers turn "AND" into "&&", while toXML writes the stored value as it
 * is. The cons list is only created here and is filled by the subclass.
 */
package com.zalrotia.commons.util.condition;

import com.zalrotia.commons.util.UtilFormatOut;

import java.util.ArrayList;
import java.util.List;

public class Condition {

	public static final String CONDITION_AND = "AND";

	public static final String CONDITION_OR = "||";

	protected List cons;
	
	private List exps = new ArrayList();
	
	/**
	 * Null only after the no-argument constructor, until setConnection or addAll with a connection
	 * is called; every renderer throws ConditionException while it is null.
	 */
	protected String connection;

	public Condition() {
		cons = new ArrayList();
		connection = null;
	}

	public Condition(String connection) {
		cons = new ArrayList();

		if (CONDITION_AND.equals(connection)) {
			this.connection = CONDITION_AND;
		} else if (CONDITION_OR.equals(connection)) {
			this.connection = CONDITION_OR;
		} else if ("&&".equals(connection)) {
			this.connection = CONDITION_AND;
		} else {
			this.connection = CONDITION_AND;
		}
	}

	/**
	 * Normalises the input: "AND" and "&&" become CONDITION_AND, "||" becomes CONDITION_OR, and
	 * any other value, null included, falls back to CONDITION_AND.
	 */
	public void setConnection(String connection) {
		if (CONDITION_AND.equals(connection)) {
			this.connection = CONDITION_AND;
		} else if (CONDITION_OR.equals(connection)) {
			this.connection = CONDITION_OR;
		} else if ("&&".equals(connection)) {
			this.connection = CONDITION_AND;
		} else {
			this.connection = CONDITION_AND;
		}
	}

	public String getConnection() {
		return connection;
	}
	
	public void add(Expression exp) {
		exps.add(exp);
	}
	
	public void addAll(List exps) {
		this.exps.addAll(exps);
	}
	
	/**
	 * 添加表达式
	 * @param exps
	 * @param connection : Condition.CONDITION_AND,Condition.CONDITION_OR
	 */
	public void addAll(List exps,String connection) {
		this.exps.addAll(exps);
		// Stored as given, without the normalisation setConnection applies, so any other value
		// reaches the rendered output unchanged.
		this.connection = connection;
	}

	public Expression get(int i) {
		return (Expression) exps.get(i);
	}

	/**
	 * 该条件对用的表达式个数
	 */
	public int expressionCount() {
		return exps.size();
	}

	public void removeExp(Expression exp) {
		for (int i = 0; i < size(); i++) {
			if (get(i).compareTo(exp)) {
				// The post-decrement calls the int overload and steps back one slot, so the
				// element that shifts into slot i is checked next; every matching expression is
				// removed, not just the first.
				removeExp(i--);
			}
		}
	}

	public void removeExp(int index) {
		exps.remove(index);
	}

	/**
	 * Equal only when the connections match, the sizes match and the expressions compare equal
	 * pair by pair in the same order.
	 */
	public boolean compareTo(Condition cond) {
		if (UtilFormatOut.checkNull(cond.getConnection()).equals(connection) &&
				size() == cond.size()) {
			for (int i = 0; i < cond.size(); i++) {
				if (!cond.get(i).compareTo(get(i)))
					return false;
			}
			return true;
		}
		return false;
	}
	
	public int size() {
		return exps.size();
	}
	
	public String toStr() throws ConditionException {
		StringBuffer buf = new StringBuffer();
		String connection = getConnection();
		if (CONDITION_AND.equals(connection)) {
			connection = "&&";
		}
		if (connection == null) {
			throw new ConditionException("条件不足,不能生成条件表达式：条件之间的关系必须是“&&”或者“||”");
		}
		// Each expression is wrapped in parentheses and separated by the connective; with AND and
		// expressions A, B this gives "(A) && (B)", and zero expressions give an empty string.
		for (int i = 0; i < expressionCount(); i++) {
			if (i == 0) {
				buf.append("(");
				buf.append(get(i).toStr());
				buf.append(")");
			} else {
				buf.append(" ").append(connection).append(" ");
				buf.append("(");
				buf.append(get(i).toStr());
				buf.append(")");
			}
		}
		return buf.toString();
	}
	
	public String toExp() throws ConditionException {
		StringBuffer buf = new StringBuffer();
		String connection = getConnection();
		if (CONDITION_AND.equals(connection)) {
			connection = "&&";
		}
		if (connection == null) {
			throw new ConditionException("条件不足,不能生成条件表达式：条件之间的关系必须是“&&”或者“||”");
		}
		for (int i = 0; i < expressionCount(); i++) {
			// 拼装EXP
			if (i == 0) {
				buf.append("(");
				buf.append(get(i).toExp());
				buf.append(")");
			} else {
				buf.append(" ").append(connection).append(" ");
				buf.append("(");
				buf.append(get(i).toExp());
				buf.append(")");
			}
		}
		return buf.toString();
	}

	public String toXML() throws ConditionException {
		StringBuffer buf = new StringBuffer();
		String connection = getConnection();
		if (connection == null) {
			throw new ConditionException("条件不足,不能生成条件表达式：条件之间的关系必须是“&&”或者“||”");
		}
		buf.append("<condition type=\"").append(UtilFormatOut.encodeXmlValue(connection)).append("\">");
		for (int i = 0; i < expressionCount(); i++) {
			buf.append(get(i).toXML());
		}
		buf.append("</condition>");
		return buf.toString();
	}
	

}
