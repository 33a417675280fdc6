/*
 * Streams the microphone to the device over a session from the connection manager. run opens the
 * session and the recorder, then reads samples in a loop while running stays true. The finally
 * block always releases the recorder and closes any session. If the loop ended on its own rather
 * than because running was cleared, run posts a switch-off to the UI thread.
 */
package com.dw.karaoke;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.dw.wifiaudio.network.ConnectionManager;
import com.trilead.ssh2.Session;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Records 16-bit mono PCM and writes it, scaled by the owner's amplitude, to the stdin of aplay on
 * the device until running is cleared; then closes the session.
 */
class MicStreamThread extends Thread {
	private static final int SAMPLE_RATE = 44100;
	private static final String COMMAND = "aplay -t raw -f S16_LE -c 1 -r " + SAMPLE_RATE;

	private final KaraokeFragment owner;
	private final ConnectionManager connectionManager;
	volatile boolean running = true;

	MicStreamThread(KaraokeFragment owner, ConnectionManager connectionManager) {
		super("wifi mic");
		this.owner = owner;
		this.connectionManager = connectionManager;
	}

	@Override
	public void run() {
		Session session = connectionManager.openSession();
		int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), 4096);
		AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, size);
		// size is in bytes and each 16-bit sample takes two, so for example 4096 bytes hold 2048
		// samples, and bytes fits one full read.
		short[] samples = new short[size / 2];
		byte[] bytes = new byte[size];
		try {
			if (session != null) {
				session.execCommand(COMMAND);
				OutputStream out = session.getStdin();
				recorder.startRecording();
				int count;
				while (running && (count = recorder.read(samples, 0, samples.length)) > 0) {
					float gain = owner.amplitude;
					for (int i = 0; i < count; i++) {
						// Each scaled sample is written little-endian, low byte first, to match
						// S16_LE. For example, 1000 at gain 0.5 gives 500, written as 0xF4 then
						// 0x01.
						int value = (int) (samples[i] * gain);
						bytes[2 * i] = (byte) value;
						bytes[2 * i + 1] = (byte) (value >> 8);
					}
					out.write(bytes, 0, 2 * count);
				}
			}
		} catch (IOException | IllegalStateException e) {
			e.printStackTrace();
		} finally {
			recorder.release();
			if (session != null) {
				session.close();
			}
		}
		if (running) {
			// Ended by itself: show the switch off.
			owner.micSwitch.post(new Runnable() {
				@Override
				public void run() {
					owner.micSwitch.setChecked(false);
				}
			});
		}
	}
}
