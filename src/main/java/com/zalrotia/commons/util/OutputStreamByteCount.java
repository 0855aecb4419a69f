/*
 * Discards written bytes, only counting them, to measure output size without storing it.
 */
package com.zalrotia.commons.util;

import java.io.IOException;
import java.io.OutputStream;

public class OutputStreamByteCount extends OutputStream{
	
	protected long byteCount = 0;
	
	public void write(int b) throws IOException {
		byteCount++;		
	}
	
	public long getByteCount(){
		return byteCount;
	}

}
