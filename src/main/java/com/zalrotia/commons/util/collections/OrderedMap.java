/*
 * Keeps a HashMap's entries while recording each key's first insertion in a linked list, so
 * keySet, getOrderedKeys, values and indexOf report keys in insertion order. put, putAll, remove
 * and clear keep the list and the map in step; other inherited HashMap views are not overridden
 * here.
 */
package com.zalrotia.commons.util.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 排序数组。
 * 继承自HashMap,按Key的插入顺序排列。
 */
public class OrderedMap extends HashMap {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds each key once, in first-insertion order; putting an existing key again keeps its
	 * original position, since contains is checked first.
	 */
	private List orderedKeys = new LinkedList();

	public OrderedMap() {
		super();
	}

	public Set keySet() {
		return new OrderedSet(orderedKeys);
	}

	public List getOrderedKeys() {
		return (new LinkedList(orderedKeys));
	}

	public Object put(Object key, Object value) {
		if (!orderedKeys.contains(key)) {
			orderedKeys.add(key);
		}
		return super.put(key, value);
	}

	public void putAll(Map map) {
		for (Iterator i = map.keySet().iterator(); i.hasNext();) {
			Object key = i.next();
			// Goes through put so the order list is updated too; keys land in the order the source
			// map's keySet iterates them.
			put(key, map.get(key));
		}
	}

	public void clear() {
		super.clear();
		orderedKeys.clear();
	}

	public Object remove(Object key) {
		if (orderedKeys.contains(key)) {
			orderedKeys.remove(key);
		}
		return super.remove(key);
	}

	// 为空时返回null
	public Collection values() {
		Iterator i = orderedKeys.iterator();
		if (!i.hasNext()) {
			return null;
		}
		List values = new ArrayList();
		while (i.hasNext()) {
			values.add(get(i.next()));
		}
		return values;
	}

	public int indexOf(Object key) {
		return orderedKeys.indexOf(key);
	}

}
