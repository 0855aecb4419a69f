/*
 * Orders beans by a named property and falls back to a second property on ties; a null bean sorts
 * after any non-null bean.
 */
package com.zalrotia.commons.util;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections.comparators.ComparableComparator;

public class BeanComparator implements Comparator {
	private Comparator comp;
	
	private String attribute1;
	private String attribute2;
	private Collator collator ;
	
	private int value;
	
	
	public BeanComparator(String attrib1, String attrib2) {
		comp = new ComparableComparator();
		attribute1 = attrib1;
		attribute2 = attrib2;
		// The first property's string values are ordered by this locale-sensitive zh/CN collator
		// rather than by plain character order.
		collator = Collator.getInstance(new Locale("zh","CN"));
	}


	public int compare(Object o1, Object o2) {
		if(o1 == null)
			return 1;
		if(o2 == null)
			return -1;
		Object ret1;
		Object ret2;
		
		try {
			ret1 = PropertyUtils.getProperty(o1, attribute1);
			ret2 = PropertyUtils.getProperty(o2, attribute1);
			// The collator is used only when both values are strings; otherwise
			// ComparableComparator compares them.
			value = ret1 instanceof String && ret2 instanceof String ? collator.compare(ret1, ret2) : comp.compare(ret1, ret2);

			if(value == 0 && attribute2 != null)  {
                ret1 = PropertyUtils.getProperty(o1, attribute2);
                ret2 = PropertyUtils.getProperty(o2, attribute2);
                // The tie-break property always goes through ComparableComparator, even when its
                // values are strings.
                value = comp.compare(ret1, ret2);
            }
			return value;
		} catch(Exception e) {
		}
	    
		// Reached only when property lookup or comparison throws, so such pairs count as equal.
		return 0;
	}
	
}
