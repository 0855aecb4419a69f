/*
 * Makes ID strings by joining a time prefix to a random suffix. The prefix is either an
 * eight-digit month-day-hour-minute stamp or the epoch milliseconds. The suffix is either an
 * alphanumeric string or a number from the 10 to 100000 range.
 */
package com.zalrotia.commons.util.id;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NumStrGenerator {
	private RandomNum randN = new RandomNum();
	private RandomStrg randS = new RandomStrg();

	public NumStrGenerator() {
		randN.setRange(10L, 100000L);
		randS.setCharset("a-zA-Z0-9");
	}

	public NumStrGenerator(int len) {
		randN.setRange(10L, 100000L);
		randS.setCharset("a-zA-Z0-9");
		if (len > 0) {
			randS.setLength(len);
		}
	}

	/**
	 * Lengths below one are ignored, and the previous length is kept.
	 */
	public void setLength(int len) {
		if (len < 1) {
			return;
		}
		randS.setLength(len);
	}

	private static String nowDateString() {
		SimpleDateFormat df = new SimpleDateFormat("MMddHHmm");
		return df.format(new Date());
	}

	public String getShotSeqId() {
		return nowDateString() + randS.getRandom();
	}

	public String getNextSeqId() {
		return String.valueOf(System.currentTimeMillis()) + randS.getRandom();
	}

	public String getNextNumSeqId() {
		return String.valueOf(System.currentTimeMillis())
				+ randN.getRandom().toString();
	}
}
