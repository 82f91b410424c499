/*
 * Drops CR and LF bytes at the very end of the wrapped stream and passes every other byte through,
 * holding each run of line breaks in a list until the next byte shows whether data follows.
 */
package com.torrimex.jdbc.driver.file.resultset;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decorator InputStream to ignore trailing CR and LF characters
 * at the end of the stream.
 */
public class IgnoreTrailingLinesInputStream extends InputStream {
	private List<Integer> buffer = new ArrayList<>();
	private InputStream is;

	public IgnoreTrailingLinesInputStream(InputStream is) {
		this.is = is instanceof BufferedInputStream ? is : new BufferedInputStream(is);
	}

	@Override
	public synchronized int read() throws IOException {
		if(!buffer.isEmpty()) {
			return buffer.remove(0);
		}
		int i = is.read();
		while(isCrLf(i)) {
			buffer.add(i);
			i = is.read();
			// End reached right after line breaks, so the held run is discarded: "a\r\n" reads as
			// 'a' then -1.
			if(i == -1) {
				buffer.clear();
				return -1;
			}
			if(!isCrLf(i)) {
				buffer.add(i);
			}
		}
		if(!buffer.isEmpty()) {
			return buffer.remove(0);
		}
		return i;
	}

	@Override
	public void close() throws IOException {
		is.close();
	}

	private boolean isCrLf(int i) {
		return i == 0x0A || i == 0x0D;
	}
}
