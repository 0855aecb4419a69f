/*
 * Lets FreeMarker keep templates in a named CommUtilCache created per storage; get, put, remove
 * and clear each pass straight through to it.
 */
package com.zalrotia.commons.util;

import com.zalrotia.commons.util.cache.CommUtilCache;

import freemarker.cache.CacheStorage;

/**
 * FreeMarker 的模版缓存, 保存在项目自己的 CommUtilCache 中
 */
public class FtlCacheStorage implements CacheStorage {
	private CommUtilCache cache;

	public FtlCacheStorage(String name) {
		cache = new CommUtilCache(name);
	}

	public Object get(Object key) {
		return cache.get(key);
	}

	public void put(Object key, Object value) {
		cache.put(key, value);
	}

	public void remove(Object key) {
		cache.remove(key);
	}

	public void clear() {
		cache.clear();
	}
}
