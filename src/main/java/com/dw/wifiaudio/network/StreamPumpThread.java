/*
 * Reads one SSH stream to its end on its own thread. Each chunk goes to the callback's stdout or
 * stderr hook and, when capture is on, into output. ConnectionManager joins the thread before
 * reading output.
 */
package com.dw.wifiaudio.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class StreamPumpThread extends Thread {
	private final CommandCallback callback;
	private final InputStreamReader reader;
	private final boolean stderr;

	StringBuilder output;

	public StreamPumpThread(InputStream stream, CommandCallback callback) {
		this(stream, callback, false);
	}

	public StreamPumpThread(InputStream stream, CommandCallback callback, boolean stderr) {
		super("pump thread");
		reader = new InputStreamReader(stream);
		this.callback = callback;
		this.stderr = stderr;

		// Without a callback, output is always captured. With one, it is captured only if the
		// matching flag is set; otherwise output stays null.
		if (callback != null) {
			if (stderr) {
				if (callback.captureStderr) {
					output = new StringBuilder();
				}
			} else {
				if (callback.captureStdout) {
					output = new StringBuilder();
				}
			}
		} else {
			output = new StringBuilder();
		}
	}

	@Override
	public void run() {
		char[] buf = new char[1024];
		try {
			for (;;) {
				// Chunks are up to 1024 chars and are not aligned to lines, so hooks may receive
				// partial lines.
				int bufRead = reader.read(buf);
				if (bufRead < 0) {
					reader.close();
					return;
				}
				if (output != null) {
					output.append(buf, 0, bufRead);
				}
				if (callback != null) {
					if (stderr) {
						callback.onStderr(String.valueOf(buf, 0, bufRead));
					} else {
						callback.onStdout(String.valueOf(buf, 0, bufRead));
					}
				}
			}
		} catch (IOException e) {
			// An I/O error ends the pump, keeping whatever was read so far in output.
			e.printStackTrace();
		}
	}
}
