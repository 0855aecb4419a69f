/*
 * Provides a static logging facade that hands each call to one IUtilDebug implementation chosen at
 * class load. The implementation's class name is read from the "debug" key of commons.properties
 * through the context class loader. If that resource cannot be opened, it falls back to a
 * ResourceBundle of the same base name. Each log method substitutes the string "null" for a null
 * message before forwarding.
 */
package com.zalrotia.commons.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.ResourceBundle;

public class CommonsDebug {
	/**
	 * Set once by the static initializer; every method below calls this single shared instance.
	 */
	static IUtilDebug debug;

	static {
		debug = getIUtilDebug();
	}

	private static IUtilDebug getIUtilDebugFromCon() {
		String clazz;
		InputStream is = null;
		// A failure to reach the class loader is treated the same as a missing resource, which
		// sends lookup to the ResourceBundle branch.
		try{
		is = Thread.currentThread().getContextClassLoader()
				.getResourceAsStream(
						"com/zalrotia/commons/util/config/commons.properties");
		}catch (Exception e){
			is = null;
		}
		
		if(is != null) {
			Properties p = new Properties();
			try {
				p.load(is);
				clazz = p.getProperty("debug");
				is.close();
			} catch (IOException ex) {
				// On a read failure the stream is closed quietly and a RuntimeException is raised.
				// Because this runs during static initialization, the first use of the class
				// fails.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				throw new RuntimeException("找不到commons.properties");
			}
		} else {
			// ResourceBundle.getBundle throws MissingResourceException when neither the bundle nor
			// the "debug" key exists.
			ResourceBundle resourceBundle = ResourceBundle.getBundle("com.zalrotia.commons.util.config.commons");
			clazz = resourceBundle.getString("debug");
		}

		Class debugC;
		try {
			// The named class is loaded reflectively and must have an accessible no-argument
			// constructor and implement IUtilDebug. Otherwise the reflection errors, or a
			// ClassCastException, surface as runtime exceptions.
			debugC = Thread.currentThread().getContextClassLoader()
					.loadClass(clazz);
			return (IUtilDebug) debugC.newInstance();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static IUtilDebug getIUtilDebug() {

		return getIUtilDebugFromCon();
	}

	public static boolean infoOn() {
		return debug.infoOn();
	}

	public static void logInfo(Object msg) {
		// A null message is replaced with the literal "null", so implementations never receive a
		// null Object message.
		if (msg == null) {
			debug.logInfo("null");
		} else {
			debug.logInfo(msg);
		}
	}
	
	public static void logInfo(Object msg,String module) {
		if (msg == null) {
			debug.logInfo("null",module);
		} else {
			debug.logInfo(msg,module);
		}
	}

	/**
	 * Throwable overloads are forwarded unchanged, with no null substitution.
	 */
	public static void logInfo(Throwable t) {

		debug.logInfo(t);

	}
	public static void logInfo(Throwable t,String module) {

		debug.logInfo(t,module);

	}
	public static boolean warningOn() {
		return debug.warningOn();
	}

	public static void logWarning(Object msg) {
		if (msg == null) {
			debug.logWarning("null");
		} else {

			debug.logWarning(msg);
		}
	}
	public static void logWarning(Object msg,String module) {
		if (msg == null) {
			debug.logWarning("null",module);
		} else {

			debug.logWarning(msg,module);
		}
	}

	public static void logWarning(Throwable t) {

		debug.logWarning(t);

	}
	public static void logWarning(Throwable t,String module) {

		debug.logWarning(t,module);

	}
	public static boolean errorOn() {
		return debug.errorOn();
	}

	public static void logError(Object msg) {
		if (msg == null) {
			debug.logError("null");
		} else {
			debug.logError(msg);
		}
	}
	public static void logError(Object msg,String module) {
		if (msg == null) {
			debug.logError("null",module);
		} else {
			debug.logError(msg,module);
		}
	}

	public static void logError(Throwable t) {

		debug.logError(t);

	}
	public static void logError(Throwable t,String module) {

		debug.logError(t,module);

	}
	
	/**
	 * 记录最详细的日志
	 */
	public static boolean verboseOn() {
		return debug.verboseOn();
	}

	public static void logVerbose(Object msg) {
		if (msg == null) {
			debug.logVerbose("null");
		} else {
			debug.logVerbose(msg);
		}
	}
	public static void logVerbose(Object msg,String module) {
		if (msg == null) {
			debug.logVerbose("null",module);
		} else {
			debug.logVerbose(msg,module);
		}
	}

	public static void logVerbose(Throwable t) {

		debug.logVerbose(t);

	}
	public static void logVerbose(Throwable t,String module) {

		debug.logVerbose(t,module);

	}
}
