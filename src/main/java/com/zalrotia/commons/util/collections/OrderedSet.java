/*
 * Shows a list as a set: iteration and size read the held list directly, so later list changes
 * show through.
 */
package com.zalrotia.commons.util.collections;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.List;

/**
 * 按List的顺序迭代的Set, OrderedMap.keySet() 返回它。
 */
public class OrderedSet extends AbstractSet {
	private List list;

	public OrderedSet(List list) {
		this.list = list;
	}

	public Iterator iterator() {
		return list.iterator();
	}

	public int size() {
		return list.size();
	}
}
