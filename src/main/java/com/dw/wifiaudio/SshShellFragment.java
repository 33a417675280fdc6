/*
 * Runs one typed command on the device through serviceClient and shows the command, then its
 * stdout, stderr and exit status, or a failure line when the command could not run. The callback
 * posts the result to the output view's queue, so showResult changes the view on the UI thread.
 */
package com.dw.wifiaudio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dw.wifiaudio.network.CommandCallback;
import com.dw.wifiaudio.network.CommandResult;

/**
 * A command line for the device: runs the typed command over SSH and shows its output and exit
 * status.
 */
public class SshShellFragment extends LoginAwareActivity implements View.OnClickListener {
	private EditText commandView;
	private TextView outputView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ssh_shell, container, false);
		commandView = (EditText) view.findViewById(R.id.command);
		outputView = (TextView) view.findViewById(R.id.output);
		view.findViewById(R.id.run).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		final String command = commandView.getText().toString().trim();
		if (command.length() == 0) {
			return;
		}
		if (!serviceClient.isConnected()) {
			showLoginDialog("未登录设备，现在登录?");
			return;
		}
		// Shows the command at once while it runs; showResult later replaces this text with the
		// full result.
		outputView.setText("# " + command);
		serviceClient.executeAsync(command, new CommandCallback(true, true) {
			@Override
			public void onResult(final CommandResult result) {
				outputView.post(new Runnable() {
					@Override
					public void run() {
						showResult(command, result);
					}
				});
			}
		});
	}

	private void showResult(String command, CommandResult result) {
		StringBuilder text = new StringBuilder("# ").append(command).append('\n');
		// A negative errorCode takes the failure branch: only errorOutput is shown, with no exit
		// status.
		if (result.errorCode < 0) {
			text.append("执行失败: ").append(result.errorOutput);
		} else {
			text.append(result.output).append(result.errorOutput);
			// text always starts with "# ", so charAt never sees an empty builder; the added
			// newline keeps the exit status on its own line.
			if (text.charAt(text.length() - 1) != '\n') {
				text.append('\n');
			}
			text.append("退出状态: ").append(result.exitCode);
		}
		outputView.setText(text);
	}
}
