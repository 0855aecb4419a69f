/*
 * Defines the logging backend contract used by CommonsDebug: four levels, each with an enabled
 * check plus message and Throwable variants, with or without a module name.
 */
package com.zalrotia.commons.util;

public interface IUtilDebug {
	/**
	 * The *On methods let callers skip building expensive messages when a level is disabled.
	 */
	boolean verboseOn();
	
	void logVerbose(Object msg,String module);
	
	void logVerbose(Object msg);
	
	void logVerbose(Throwable t,String module);
	
	void logVerbose(Throwable t);
	
	
	boolean infoOn();
	
	void logInfo(Object msg,String module);
	
	void logInfo(Object msg);
	
	void logInfo(Throwable t,String module);
	
	void logInfo(Throwable t);
	
	boolean warningOn();
	
	void logWarning(Object msg,String module);
	
	void logWarning(Object msg);
	
	void logWarning(Throwable t,String module);
	
	void logWarning(Throwable t);
	
	
	boolean errorOn();
	
	void logError(Object msg,String module);
	
	void logError(Object msg);
	
	void logError(Throwable t,String module);
	
	void logError(Throwable t);
	
}
