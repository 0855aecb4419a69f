/*
 * Builds random strings of a set length, default 8, from a charset expanded from range notation.
 */
package com.zalrotia.commons.util.id;

import java.util.Random;

/**
 * 由指定字符集组成的随机字符串
 */
public class RandomStrg {
	private Random random = new Random();
	private StringBuffer charset = new StringBuffer();
	private int length = 8;

	/**
	 * @param set 字符集, 范围写作 "a-zA-Z0-9"
	 */
	public void setCharset(String set) {
		charset.setLength(0);
		for (int i = 0; i < set.length(); i++) {
			// A char, '-', char triple expands inclusively, so "a-c" adds abc; a trailing "b-"
			// stays literal.
			if (i + 2 < set.length() && set.charAt(i + 1) == '-') {
				for (char c = set.charAt(i); c <= set.charAt(i + 2); c++) {
					charset.append(c);
				}
				i += 2;
			} else {
				charset.append(set.charAt(i));
			}
		}
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getRandom() {
		StringBuffer buf = new StringBuffer(length);
		for (int i = 0; i < length; i++) {
			// setCharset must first give a non-empty charset, or nextInt(0) throws.
			buf.append(charset.charAt(random.nextInt(charset.length())));
		}
		return buf.toString();
	}
}
