package com.dw.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {
	private StreamUtils() {
	}

	/**
	 * Reads the stream to its end and returns it as UTF-8 text. The stream is left open.
	 */
	public static String readFully(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// Decoded only at the end, so a multi-byte character split across two reads stays whole.
		return out.toString("UTF-8");
	}
}
