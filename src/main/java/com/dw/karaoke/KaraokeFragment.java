/*
 * Drives the mic stream from a switch and a slider. Turning the switch on passes the permission
 * and login checks before a MicStreamThread starts. The thread reads the volatile amplitude for
 * each buffer, so moving the slider takes effect while streaming. Turning the switch off only
 * clears the thread's running flag, and the thread then stops and closes its session itself.
 */
package com.dw.karaoke;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.dw.volume.VolumeCurve;
import com.dw.wifiaudio.LoginAwareActivity;
import com.dw.wifiaudio.R;

/**
 * Wi-Fi mic: while switched on, the phone's microphone is played on the device, at the level the
 * slider sets. Switching off or leaving the screen stops it.
 */
public class KaraokeFragment extends LoginAwareActivity implements CompoundButton.OnCheckedChangeListener,
		SeekBar.OnSeekBarChangeListener {
	CompoundButton micSwitch;
	/**
	 * volatile because the stream thread reads it while the UI thread writes it.
	 */
	volatile float amplitude;
	private MicStreamThread streamThread;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_karaoke, container, false);
		micSwitch = (CompoundButton) view.findViewById(R.id.mic_switch);
		micSwitch.setOnCheckedChangeListener(this);
		SeekBar levelSeek = (SeekBar) view.findViewById(R.id.level);
		levelSeek.setOnSeekBarChangeListener(this);
		// Taken from the slider's starting position, so a stream uses the shown level even before
		// the slider is moved.
		amplitude = VolumeCurve.levelToAmplitude(levelSeek.getProgress());
		return view;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (!isChecked) {
			if (streamThread != null) {
				streamThread.running = false;
				streamThread = null;
			}
		} else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			// The switch goes back off before asking. When the permission is granted,
			// onRequestPermissionsResult turns it on again, which runs this method once more.
			button.setChecked(false);
			requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 1);
		} else if (!serviceClient.isConnected()) {
			button.setChecked(false);
			showLoginDialog("Wi-Fi话筒需要登录设备，现在登录?");
		} else {
			streamThread = new MicStreamThread(this, serviceClient);
			streamThread.start();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			micSwitch.setChecked(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Turning the switch off runs onCheckedChanged, which stops any running stream.
		micSwitch.setChecked(false);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		amplitude = VolumeCurve.levelToAmplitude(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
