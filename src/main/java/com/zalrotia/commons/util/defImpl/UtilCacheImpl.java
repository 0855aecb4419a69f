package com.zalrotia.commons.util.defImpl;

import com.zalrotia.commons.util.cache.IutilCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 满足IUtilCache接口的类
 */
public class UtilCacheImpl implements IutilCache {
  private Map utilCacheTable;

  /**
   * 构造函数
   *
   * @param name
   *            缓存名称
   */
  public UtilCacheImpl(String name) {
    utilCacheTable = new HashMap();
  }

  /**
   * 设置cache名称
   *
   * @param Name
   *            设置cache名称
   */
  public void setName(String Name) {
  }

  /**
   * 设置缓存的对外引用的方式
   *
   * @param useSoftReference
   *            true 为软引用
   */
  public void setUseSoftReference(boolean useSoftReference) {
  }

  /**
   * 根据key获取缓存记录
   *
   * @param key
   *            记录的键值
   * @return 缓存的值
   */
  public Object get(Object key) {
    return utilCacheTable.get(key);
  }

  /**
   * 向Map中添加记录
   *
   * @param key
   *            键值
   * @param value
   *            值
   * @return 将被保存的值
   */
  public synchronized Object put(Object key, Object value) {
    // Returns the value just stored, not the value previously held under the key.
    utilCacheTable.put(key, value);
    return value;
  }

  /**
   * 删除key对应的对象
   *
   * @param key
   *            键值
   * @return 被删除的值
   */
  public synchronized Object remove(Object key) {
    return utilCacheTable.remove(key);
  }

  /**
   * 清空表
   */
  public synchronized void clear() {
    utilCacheTable.clear();
  }

  /**
   * 删除key前缀匹配的对象
   *
   * @param prefixkey
   *            键值
   */
  public synchronized void removeByPrefix(String prefixkey) {
    // The keys are copied to an array first, so removing entries inside the loop does not change
    // the key set being iterated and cannot throw ConcurrentModificationException.
    Object[] keys = utilCacheTable.keySet().toArray();
    Object key;
    for (int i = 0; i < keys.length; ++i) {
      key = keys[i];
      // Only String keys can match; an empty prefix matches every String key.
      if (key instanceof String && ((String) key).startsWith(prefixkey))
        remove(key);
    }
  }

  /**
   * 设置cache的容纳数量，为了符合map方法
   *
   * @param maxSize
   */
  public void setMaxSize(int maxSize) {
  }

  /**
   * 获取cache的容纳数量，为了符合map方法
   *
   * @return 容纳数量
   */
  public long getMaxSize() {
    // -1 reports no size limit, whatever setMaxSize was given.
    return -1;
  }

  /**
   * 获取当前存储记录个数
   *
   * @return long
   */
  public long size() {
    return utilCacheTable.keySet().size();
  }

  /**
   * 是否包含key的对象
   *
   * @param key
   * @return boolean
   */
  public boolean containsKey(Object key) {
    return utilCacheTable.containsKey(key);
  }

  /**
   * 获取map中所有值
   *
   * @return List
   */
  public List values() {
    // A new list is returned, so changes to it leave the cache untouched.
    return new ArrayList(utilCacheTable.values());
  }

}
