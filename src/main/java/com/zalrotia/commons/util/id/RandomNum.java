/*
 * Draws random longs from a settable inclusive range.
 */
package com.zalrotia.commons.util.id;

import java.util.Random;

/**
 * 指定范围内的随机数
 */
public class RandomNum {
	private Random random = new Random();
	private long min;
	private long max;

	public void setRange(long min, long max) {
		this.min = min;
		this.max = max;
	}

	/**
	 * @return min 到 max 之间(含两端)的随机数
	 */
	public Long getRandom() {
		// For min 1, max 6: nextDouble() times 6 truncates to 0..5, so results are 1..6.
		return Long.valueOf(min + (long) (random.nextDouble() * (max - min + 1)));
	}
}
