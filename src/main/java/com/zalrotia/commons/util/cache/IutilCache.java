/*
 * Declares the contract for a named key-value cache, covering lookup, insertion, removal of single
 * keys, key prefixes or all entries, size limits and listing values.
 */
package com.zalrotia.commons.util.cache;

import java.util.List;

public interface IutilCache {
    void setName(String name);

    void setUseSoftReference(boolean useSoftReference);

    Object get(Object key);

    Object put(Object key, Object value);

    Object remove(Object key);

    void removeByPrefix(String prefix);

    void clear();

    void setMaxSize(int maxSize);

    long getMaxSize();

    long size();

    boolean containsKey(Object key);

    List values();
}
