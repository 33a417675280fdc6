/*
 * Holds the mixer's last known settings and turns them into control command strings. parseStatus
 * reads volumes, EQ bands and mux selections from a status object keyed by quoted control names.
 * Volume maximum, EQ maximum and balance are read only while their stored value is still 0, so
 * later polls keep them. reset and applyOutput append arguments to a CommandBuilder and send them
 * through the given MixerFragment.
 */
package com.dw.wifiaudio;

import org.json.JSONException;
import org.json.JSONObject;

public class MixerState {
	int leftVolume;
	int rightVolume;
	int limitMax;
	boolean eqEnabled;
	int[] eqVolumes = new int[5];
	int eqLimitMax;
	/**
	 * Ranges from -1 to 1; a positive value keeps the right channel full and attenuates the left.
	 */
	float balance;

	boolean lineBypass;

	AuxOutput output = AuxOutput.Aux1;

	boolean hasLimit() {
		return limitMax > 0;
	}

	int getVolume() {
		return Math.max(leftVolume, rightVolume);
	}

	void parseStatus(JSONObject status) throws JSONException {
		JSONObject headphone = status.getJSONObject("'Headphone',0");
		JSONObject leftVolumeObj = headphone.getJSONObject("Front Left");

		leftVolume = leftVolumeObj.getInt("volume");

		JSONObject rightVolumeObj = headphone.getJSONObject("Front Right");
		rightVolume = rightVolumeObj.getInt("volume");

		// Balance is derived from the first status only. For example, left 60 and right 80 gives
		// (80 - 60) / 80 = 0.25.
		if (limitMax == 0) {
			limitMax = headphone.getJSONObject("Limit").getInt("max");

			if (leftVolume == rightVolume) {
				balance = 0;
			} else if (leftVolume == 0) {
				balance = 1;
			} else if (rightVolume == 0) {
				balance = -1;
			} else if (rightVolume > leftVolume) {
				balance = (rightVolume - leftVolume) / (float) rightVolume;
			} else {
				balance = -((leftVolume - rightVolume) / (float) leftVolume);
			}

		}

		// EQ
		JSONObject eq = status.getJSONObject("'EQ',0");
		eqEnabled = eq.getJSONObject("Mono").getJSONObject("Playback")
				.getBoolean("enable");
		for (int i = 0; i < eqVolumes.length; ++i) {
			JSONObject band = status.getJSONObject("'EQ" + (i + 1) + "',0");
			JSONObject mono = band.getJSONObject("Mono");
			eqVolumes[i] = mono.getInt("volume");
			if (eqLimitMax == 0) {
				eqLimitMax = band.getJSONObject("Limit").getInt("max");
			}
		}

		// Outputs
		String lineLSelected = status.getJSONObject("'LINEL Mux',0")
				.getJSONArray("Items").getString(0);
		// Any selection other than "DAC" counts as bypass.
		if ("DAC".equals(lineLSelected))
			lineBypass = false;
		else
			lineBypass = true;

		String captureSelected = status
				.getJSONObject("'Left Capture Inverting Mux',0")
				.getJSONArray("Items").getString(0);
		// Any selection other than "IN1L" is treated as Aux2.
		if ("IN1L".equals(captureSelected))
			output = AuxOutput.Aux1;
		else
			output = AuxOutput.Aux2;
	}

	public int getBalanceProgress() {
		// Maps balance -1..1 onto 0..200: 0.25 becomes 125, -1 becomes 0 and 1 becomes 200.
		return (int) (balance * 100 + 100);
	}

	public void setBalanceProgress(int value) {
		balance = (value - 100) / 100f;
	}

	public void reset(MixerFragment mixer) {
		eqEnabled = false;

		// Bands are centred at half the maximum using integer division, for example 31 / 2 = 15.
		int eqV = eqLimitMax / 2;
		for (int i = 0; i < eqVolumes.length; ++i) {
			eqVolumes[i] = eqV;
		}

		// 70% of the limit, rounded down: a limit of 63 gives 441 / 10 = 44 on both sides.
		leftVolume = rightVolume = (limitMax * 7) / 10;
		balance = 0;
		lineBypass = false;

		CommandBuilder cb = new CommandBuilder();
		// Reads the static MixerFragment.state rather than this; the fragment calls reset on that
		// same object, so the values match.
		cb.addArg("Headphone " + MixerFragment.state.leftVolume + ","
				+ MixerFragment.state.rightVolume + " on,on").addArg(
				"'Line Output' " + MixerFragment.state.leftVolume + ","
						+ MixerFragment.state.rightVolume + " on,on");

		for (int i = 1; i < 6; ++i) {
			cb.addArg("EQ" + i + " " + MixerFragment.state.eqVolumes[i - 1]);
		}

		cb.addArg("EQ off");

		// Appends the DAC routing, since lineBypass was just cleared, plus the input pair selected
		// by the current output.
		buildCommands(cb);
		cb.send("reset", mixer);
	}

	public CommandBuilder buildCommands(CommandBuilder cb) {
		if (!lineBypass) {
			// In bypass mode, capture is switched on and both line muxes take the bypass path;
			// otherwise both line muxes take the DAC.
			cb.addArg("'Capture' 5,5 nocap,nocap").addArg("'LINEL Mux' DAC")
					.addArg("'LINER Mux' DAC");
		} else {
			cb.addArg("'Capture' 5,5 cap,cap").addArg("'LINEL Mux' Bypass")
					.addArg("'LINER Mux' Bypass");
		}
		switch (output) {
		case Aux1:
			cb.addArg("'Left Capture Inverting Mux' IN1L").addArg(
					"'Right Capture Inverting Mux' IN1R");
			break;
		case Aux2:
			cb.addArg("'Left Capture Inverting Mux' IN2L").addArg(
					"'Right Capture Inverting Mux' IN2R");
			break;
		}

		return cb;
	}

	public void applyOutput(MixerFragment mixer) {
		CommandBuilder cb = new CommandBuilder();
		buildCommands(cb);
		cb.send("set output", mixer);
	}
}
