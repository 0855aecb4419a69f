package com.zalrotia.commons.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * 集合型公共类
 */
public class UtilCollection {
	
	/**
	 * 从collection1中去除collection2中已有的元素,再将collection2合并到collection1
	 * 返回合并后的collection1
	 * @param collection1
	 * @param collection2 元素类需重写 equals
	 * @return collection1
	 */
	public static final Collection merge(Collection collection1,Collection collection2){
		collection1.removeAll(collection2);
		collection1.addAll(collection2);
		return collection1;
	}
	
	/**
	 * 合并集合中的的所有元素
	 * @param allCollection
	 * @return null集合中无元素存在。
	 */
	
	public static final Collection merge(Collection allCollection){
		if (allCollection.size()<=0 ){
			return null;
		}
		Iterator it = allCollection.iterator();
		Collection result = (Collection)it.next();
		while (it.hasNext()){
			result = merge(result,(Collection)it.next());
		}
		return result;
	}
	
	/**
	 * 获取集合中的的所有元素的交集。
	 * 结果保存在第一个元素集合中。
	 * @param allCollection
	 * @return null集合中无元素存在。
	 */
	
	public static final Collection intersection(Collection allCollection){
		if (allCollection.size()<=0 ){
			return null;
		}
		Iterator it = allCollection.iterator();
		Collection result = (Collection)it.next();
		while (it.hasNext()){
			result = intersection(result,(Collection)it.next());
		}
		return result;
	}
	
	/**
	 * 获取两个集合中的交集.保存在第一个集合中！
	 * @param collection1
	 * @param collection2
	 * @return collection1
	 */
	
	public static final Collection intersection(Collection collection1,Collection collection2){
		collection1.retainAll(collection2);
		return collection1;
	}
}
