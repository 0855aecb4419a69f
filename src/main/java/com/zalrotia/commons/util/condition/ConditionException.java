/*
 * Thrown when conditions are too few to build an expression; only a message is carried.
 */
package com.zalrotia.commons.util.condition;

import com.zalrotia.commons.util.GeneralException;

/**
 * 条件不足,不能生成表达式时抛出
 */
public class ConditionException extends GeneralException {
	private static final long serialVersionUID = 1L;

	public ConditionException(String msg) {
		super(msg);
	}
}
