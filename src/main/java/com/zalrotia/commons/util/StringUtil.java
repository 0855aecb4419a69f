/*
 * Joins lists with a separator and splits strings on a literal one.
 */
package com.zalrotia.commons.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串的拼接与拆分
 */
public class StringUtil {

	public static String join(List list, String separator) {
		return String.join(separator, list);
	}

	/**
	 * @return 按 separator 字面拆分的各段, 按顺序
	 */
	public static List split(String str, String separator) {
		// Limit -1 keeps trailing empties: "a,b," split on "," gives [a, b, ""].
		return new ArrayList(Arrays.asList(str.split(Pattern.quote(separator), -1)));
	}
}
