/*
 * Named project cache; the constructor only hands the name to UtilCacheImpl.
 */
package com.zalrotia.commons.util.cache;

import com.zalrotia.commons.util.defImpl.UtilCacheImpl;

/**
 * 项目中使用的缓存, 由默认实现 UtilCacheImpl 完成
 */
public class CommUtilCache extends UtilCacheImpl {

    public CommUtilCache(String name) {
        super(name);
    }
}
