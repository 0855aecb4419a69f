/*
 * Finds a classpath resource URL, trying the thread's context loader before this class's own.
 */
package com.zalrotia.commons.util;

import java.net.URL;

public class UtilURL {

	/**
	 * @return 类路径上资源的 URL, 先找线程的上下文类加载器, 再找本类的; 找不到时为 null
	 */
	public static URL fromResource(String resourceName) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// A thread may have no context loader set.
		URL url = loader == null ? null : loader.getResource(resourceName);
		return url != null ? url : UtilURL.class.getClassLoader().getResource(resourceName);
	}
}
