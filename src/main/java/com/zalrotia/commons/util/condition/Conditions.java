/*
 * Extends Condition into a tree: besides its own expressions it holds child groups in cons, all
 * joined at this level by one connective. Child groups are rendered before the expressions in
 * toStr, toExp and toXML, each child adding its own parentheses, so nesting in the output follows
 * the group structure. UtilCondition builds these trees from XML.
 */
package com.zalrotia.commons.util.condition;

import com.zalrotia.commons.util.UtilFormatOut;

import java.util.List;

public class Conditions extends Condition {
	
	public void add(Condition con) {
		// Goes into cons, not the expression list; getCons later casts each entry to Conditions,
		// so entries are expected to be of that type.
		cons.add(con);
	}
	
	/**
	 * Overrides the base method that adds expressions, so on this type a list passed here is
	 * treated as child groups.
	 */
	public void addAll(List conList) {
		cons.addAll(conList);
	}
	
	/**
	 * Normalises the connection the same way setConnection does: "AND" or "&&" give CONDITION_AND,
	 * "||" gives CONDITION_OR, anything else gives CONDITION_AND.
	 */
	public void addAll(List conList,String connection) {
		cons.addAll(conList);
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

	public Conditions getCons(int i) {
		return (Conditions) cons.get(i);
	}
	
	public int ConditionsCount() {
		return cons.size();
	}
	
	public void removeConds(Conditions conds) {
		for (int i = 0; i < ConditionsCount(); i++) {
			if(getCons(i).compareTo(conds)) {
				// Only the first matching child group is removed, then the method returns.
				removeConds(i);
				return;
			}
		}
	}
	
	public void removeConds(int index) {
		cons.remove(index);
	}
	
	/**
	 * An overload rather than an override of compareTo(Condition), so it is chosen only when the
	 * argument's static type is Conditions; child groups are compared recursively, in order,
	 * before the expressions.
	 */
	public boolean compareTo(Conditions conds) {
		//比较子条件个数和表达式个数
		//只有条件的关系一样，个数都一样的情况才返回相等
		//LOGIC：条件的个数和表达式相同，才返回相等
		if (UtilFormatOut.checkNull(conds.getConnection()).equals(connection) &&
				size() == conds.size() &&
				ConditionsCount() == conds.ConditionsCount()) {
			//比较子条件
			for (int i = 0; i < conds.ConditionsCount(); i++) {
				if (!getCons(i).compareTo(conds.getCons(i)))
					return false;
			}
			//比较表达式
			for (int i = 0; i < conds.size(); i++) {
				if (!conds.get(i).compareTo(get(i)))
					return false;
			}
			
			return true;
		}
		return false;
	}

	
	public String toXML() throws ConditionException {
		StringBuffer buf = new StringBuffer();
		String connection = getConnection();
		if (connection == null) {
			throw new ConditionException("条件不足,不能生成条件表达式：条件之间的关系必须是“&&”或者“||”");
		}
		buf.append("<condition type=\"").append(UtilFormatOut.encodeXmlValue(connection)).append("\">");
		// Children are written before expressions, so condition and expression elements mixed in
		// the input come out grouped by kind.
		for (int i = 0; i < ConditionsCount(); i++) {
			buf.append(getCons(i).toXML());
		}
		for (int i = 0; i < expressionCount(); i++) {
			//正常的表达式
			buf.append(get(i).toXML());
		}
		buf.append("</condition>");
		return buf.toString();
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
		//逻辑说明：先解析条件下面的子条件，再解析表达式
		for (int i = 0; i < ConditionsCount(); i++) {
			if (i == 0) {
				buf.append("(");
				buf.append(getCons(i).toStr());
				buf.append(")");
			} else {
				buf.append(" ").append(connection).append(" ");
				buf.append("(");
				buf.append(getCons(i).toStr());
				buf.append(")");
			}
		}
		
		for (int i = 0; i < expressionCount(); i++) {
			if (i == 0) {
				// Puts the connective between the last child group and the first expression; with
				// AND, one child X and expressions A, B the result is "(X) && (A) && (B)".
				if (ConditionsCount() > 0) {
					buf.append(" ").append(connection).append(" ");
				}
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
		//逻辑说明：先解析条件下面的子条件，再解析表达式
		for (int i = 0; i < ConditionsCount(); i++) {
			if (i == 0) {
				buf.append("(");
				buf.append(getCons(i).toExp());
				buf.append(")");
			} else {
				buf.append(" ").append(connection).append(" ");
				buf.append("(");
				buf.append(getCons(i).toExp());
				buf.append(")");
			}
		}
		for (int i = 0; i < expressionCount(); i++) {
			if (i == 0) {
				if (ConditionsCount() > 0) {
					buf.append(" ").append(connection).append(" ");
				}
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

}
