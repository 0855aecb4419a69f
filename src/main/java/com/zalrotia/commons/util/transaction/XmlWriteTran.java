/*
 * Write transaction with begin, commit and rollback steps; only commit and rollback declare
 * XmlTransactionException.
 */
package com.zalrotia.commons.util.transaction;

public interface XmlWriteTran {
	public void begin();

	public void commit() throws XmlTransactionException;

	public void rollback() throws XmlTransactionException;
}
