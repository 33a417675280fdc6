package com.dw.wifiaudio.network;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a command's stdin text, then closes the stream so the command sees its end.
 */
final class CommandWriterThread extends Thread {
	private final OutputStream stream;
	private final String text;

	CommandWriterThread(OutputStream stream, String text) {
		super("writer thread");
		this.stream = stream;
		this.text = text;
	}

	@Override
	public void run() {
		try {
			// The text is sent as UTF-8.
			stream.write(text.getBytes("UTF-8"));
			stream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closed even after a write error, so the command is not left waiting for more input.
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}
}
