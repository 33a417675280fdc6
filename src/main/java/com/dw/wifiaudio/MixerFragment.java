/*
 * Shows and edits a remote mixer's headphone volume, left/right balance, five EQ bands and output
 * routing. onCreate starts a loader that polls the mixer status; each result is parsed into the
 * shared static MixerState, and refreshUi copies that state onto the widgets. User changes go
 * through the listener methods, which build "set" requests and enqueue them on the same loader in
 * sendRequest. Because the state is static it outlives the views, so a recreated view can be
 * filled at once when a volume limit is already known.
 */
package com.dw.wifiaudio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.dw.wifiaudio.network.RpcBatchTask;
import com.dw.wifiaudio.network.RpcRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MixerFragment extends ServiceStatusFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		SeekBar.OnSeekBarChangeListener {

	private SeekBar headphoneSeek;
	private SeekBar balancedSeek;
	private SeekBar[] eqSeekBars = new SeekBar[5];

	private View eqGroup;
	private CheckBox eqCheckBox;
	private CheckBox auxCheckBox;
	private RadioButton aux1Radio;
	private RadioButton aux2Radio;

	private RpcBatchTask statusLoader;

	/**
	 * False from view creation until the first refreshUi; it gates setting the bar maxima and
	 * balance, and blocks sendHeadphoneVolume until the bars have real maxima.
	 */
	private boolean initialized;

	/**
	 * Shared by all fragment instances; MixerState.reset also reads it directly through
	 * MixerFragment.state.
	 */
	static MixerState state = new MixerState();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every outgoing request is enqueued on this same loader instance, so it must exist before
		// any listener fires.
		statusLoader = (RpcBatchTask) getLoaderManager().initLoader(1, null, this);
	}

	@Override
	public android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
		return new RpcBatchTask(getActivity(), "impd.mixer", "status", null, 1000);
	}

	@Override
	public void onDataReceived(JSONObject result) {
		try {
			JSONArray status = result.getJSONArray("status");
			// An empty status array carries no data and leaves both state and UI untouched.
			if (status.length() == 0)
				return;
			JSONObject resultObj = status.getJSONObject(0);
			state.parseStatus(resultObj);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		refreshUi();
	}

	private void refreshUi() {
		// Maxima and balance are set only on the first refresh of each view; balance is a local
		// setting derived once and later polls must not overwrite the user's position.
		if (!initialized) {
			headphoneSeek.setMax(state.limitMax);
			balancedSeek.setProgress(state.getBalanceProgress());
		}

		// The bar shows the louder channel, since getVolume takes the maximum of left and right;
		// balance then lowers the other channel.
		headphoneSeek.setProgress(state.getVolume());

		// EQ
		eqCheckBox.setChecked(state.eqEnabled);
		for (int i = 0; i < eqSeekBars.length; ++i) {
			if (!initialized)
				eqSeekBars[i].setMax(state.eqLimitMax);
			eqSeekBars[i].setProgress(state.eqVolumes[i]);
		}

		// Outputs
		switch (state.output) {
		case Aux1:
			aux1Radio.setChecked(true);
			break;
		case Aux2:
			aux2Radio.setChecked(true);
			break;
		}

		auxCheckBox.setChecked(state.lineBypass);

		initialized = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mixer, container, false);

		headphoneSeek = (SeekBar) view.findViewById(R.id.headphone);
		balancedSeek = (SeekBar) view.findViewById(R.id.balanced);
		headphoneSeek.setOnSeekBarChangeListener(this);
		balancedSeek.setOnSeekBarChangeListener(this);

		eqGroup = view.findViewById(R.id.eq_group);
		eqCheckBox = (CheckBox) eqGroup.findViewById(R.id.eq);
		eqSeekBars[0] = (SeekBar) eqGroup.findViewById(R.id.eq1);
		eqSeekBars[1] = (SeekBar) eqGroup.findViewById(R.id.eq2);
		eqSeekBars[2] = (SeekBar) eqGroup.findViewById(R.id.eq3);
		eqSeekBars[3] = (SeekBar) eqGroup.findViewById(R.id.eq4);
		eqSeekBars[4] = (SeekBar) eqGroup.findViewById(R.id.eq5);
		eqCheckBox.setOnCheckedChangeListener(this);

		auxCheckBox = (CheckBox) view.findViewById(R.id.output_aux);
		aux1Radio = (RadioButton) view.findViewById(R.id.output_aux1);
		aux2Radio = (RadioButton) view.findViewById(R.id.output_aux2);

		auxCheckBox.setOnCheckedChangeListener(this);
		aux1Radio.setOnCheckedChangeListener(this);
		aux2Radio.setOnCheckedChangeListener(this);

		// Tags 1 to 5 become the band numbers in the "EQ1" to "EQ5" command names built in
		// onProgressChanged.
		int i = 1;
		for (SeekBar sb : this.eqSeekBars) {
			sb.setOnSeekBarChangeListener(this);
			sb.setTag(i++);
		}

		// Reset button
		View resetBtn = view.findViewById(R.id.reset);
		resetBtn.setOnClickListener(this);
		
		// With no known limit the seek bars would have max 0, so the UI waits for the first
		// status. The new bars need their maxima and balance again.
		initialized = false;
		if (state.hasLimit())
			refreshUi();
		return view;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only touches by the user send commands; setProgress calls from refreshUi are ignored
		// here.
		if (fromUser) {
			switch (seekBar.getId()) {
			case R.id.headphone:
				sendHeadphoneVolume();
				break;
			case R.id.balanced: {
				// setBalanceProgress maps progress 100 to balance 0; the new balance is applied by
				// resending both channel volumes.
				state.setBalanceProgress(balancedSeek.getProgress());
				sendHeadphoneVolume();
				break;
			}
			case R.id.eq1:
			case R.id.eq2:
			case R.id.eq3:
			case R.id.eq4:
			case R.id.eq5: {
				int eqNum = (Integer) seekBar.getTag();
				String equalizer = "EQ" + eqNum;
				int volume = seekBar.getProgress();
				sendEqCommand(equalizer, String.valueOf(volume));
			}
				break;
			}
		}

	}

	private void sendHeadphoneVolume() {
		if (!initialized)
			return;
		int headphoneValue = headphoneSeek.getProgress();
		int leftHeadphone, rightHeadphone;
		// Only the quieter side is scaled. For example, progress 80 with balance 0.25 gives right
		// 80 and left (int)(80 * 0.75) = 60; balance -0.5 gives left 80 and right 40.
		if (state.balance == 0) {
			leftHeadphone = rightHeadphone = headphoneValue;
		} else if (state.balance > 0) {
			rightHeadphone = headphoneValue;
			leftHeadphone = (int) (headphoneValue * (1 - state.balance));
		} else {
			leftHeadphone = headphoneValue;
			rightHeadphone = (int) (headphoneValue * (1 + state.balance));
		}

		// With the values above this yields "60,80 on,on"; a channel computed as 0 is also
		// switched "off".
		String volumeVal = leftHeadphone + "," + rightHeadphone + " "
				+ (leftHeadphone == 0 ? "off" : "on") + ","
				+ (rightHeadphone == 0 ? "off" : "on");
		JSONArray args = new JSONArray();
		JSONObject params = new JSONObject();
		try {
			args.put("Headphone " + volumeVal);
			// The same pair of levels is sent to the Headphone control and to 'Line Output'.
			args.put("'Line Output' " + volumeVal);
			params.put("args", args);
		} catch (JSONException e) {
		}

		sendRequest("set", params, "vol");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void sendEqCommand(String command, String value) {
		JSONArray args = new JSONArray();
		JSONObject params = new JSONObject();
		try {
			args.put(command + " " + value);
			params.put("args", args);
		} catch (JSONException e) {
		}

		sendRequest("set", params, command);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.eq:
			// state.eqEnabled is not changed here; it follows the next status poll, and the
			// comparison stops refreshUi's echo from sending a command.
			if (isChecked != state.eqEnabled)
				sendEqCommand("EQ", isChecked ? "on" : "off");
			break;
		case R.id.output_aux:
			if (isChecked != state.lineBypass) {
				// State is updated before applyOutput, because buildCommands writes the whole
				// routing from state rather than only the changed control.
				state.lineBypass = isChecked;
				state.applyOutput(this);
			}
			break;
		case R.id.output_aux1:
			// Checking one radio also unchecks the other; that callback arrives with isChecked
			// false and is ignored.
			if (isChecked && state.output != AuxOutput.Aux1) {
				state.output = AuxOutput.Aux1;
				state.applyOutput(this);
			}
			break;
		case R.id.output_aux2:
			if (isChecked && state.output != AuxOutput.Aux2) {
				state.output = AuxOutput.Aux2;
				state.applyOutput(this);
			}
			break;
		}
	}

	void sendRequest(String command, JSONObject params, String tag) {
		statusLoader.enqueue(tag, new RpcRequest("impd.mixer", command, params));
	}

	@Override
	public void onClick(View v) {
		state.reset(this);

		// 100 is the centre position that setBalanceProgress turns into balance 0, which matches
		// the balance reset just applied. fromUser is false here, so nothing is sent from this
		// call; the other bars catch up on the next poll.
		balancedSeek.setProgress(100);
	}
}
