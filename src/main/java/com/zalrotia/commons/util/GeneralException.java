/*
 * Checked base exception for the project; each constructor hands its optional message and cause
 * straight to Exception.
 */
package com.zalrotia.commons.util;

/**
 * 项目的基础受检异常
 */
public class GeneralException extends Exception {
	private static final long serialVersionUID = 1L;

	public GeneralException() {
	}

	public GeneralException(String msg) {
		super(msg);
	}

	public GeneralException(String msg, Throwable nested) {
		super(msg, nested);
	}

	public GeneralException(Throwable nested) {
		super(nested);
	}
}
