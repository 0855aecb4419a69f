/*
 * Exception for XML transaction container failures; each constructor passes its message, nested
 * cause or both to the matching GeneralException constructor.
 */
package com.zalrotia.commons.util.transaction;

import com.zalrotia.commons.util.GeneralException;

/**
 * XML事务容器处理异常
 */
public class XmlTransactionException extends GeneralException {
	private static final long serialVersionUID = 1L;

	public XmlTransactionException() {
	}

	public XmlTransactionException(String msg) {
		super(msg);
	}

	public XmlTransactionException(String msg, Throwable nested) {
		super(msg, nested);
	}

	public XmlTransactionException(Throwable nested) {
		super(nested);
	}
}
