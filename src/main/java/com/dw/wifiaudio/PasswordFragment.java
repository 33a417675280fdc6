/*
 * Sets a new root password on the connected device. onClick checks the two fields, then starts a
 * PasswordTask that runs passwd through serviceClient off the UI thread. onPostExecute clears the
 * pending task, stores the password in serviceClient on success and shows a toast either way. The
 * task field holds the running task and also blocks a second save until that task finishes.
 */
package com.dw.wifiaudio;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.dw.wifiaudio.network.CommandResult;

/**
 * Changes the device's root password with passwd over SSH; on success the new password is saved
 * for the next login.
 */
public class PasswordFragment extends LoginAwareActivity implements View.OnClickListener {
	EditText passwordField;
	EditText confirmField;
	AsyncTask task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_password, container, false);
		passwordField = (EditText) root.findViewById(R.id.password);
		confirmField = (EditText) root.findViewById(R.id.password_confirm);
		root.findViewById(R.id.save_button).setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v) {
		// A save is already running; ignoring the click keeps two passwd runs from overlapping
		// until onPostExecute sets task back to null.
		if (task != null) {
			return;
		}
		passwordField.setError(null);
		confirmField.setError(null);
		String password = passwordField.getText().toString();

		// The same checks as the login screen, so the new password can be typed there.
		if (TextUtils.isEmpty(password)) {
			passwordField.setError(getString(R.string.error_field_required));
			passwordField.requestFocus();
		} else if (password.length() <= 4) {
			// At least five characters are needed: "abcd" (4) fails here, "abcde" (5) passes.
			passwordField.setError(getString(R.string.error_invalid_password));
			passwordField.requestFocus();
		} else if (!password.equals(confirmField.getText().toString())) {
			confirmField.setError(getString(R.string.error_password_mismatch));
			confirmField.requestFocus();
		} else if (!serviceClient.isConnected()) {
			// The fields are valid but there is no session, so the login dialog is offered instead
			// of starting the task.
			showLoginDialog(getString(R.string.prompt_login_first));
		} else {
			task = new PasswordTask(password).execute();
		}
	}

	private class PasswordTask extends AsyncTask<Void, Void, Boolean> {
		private final String password;

		PasswordTask(String password) {
			this.password = password;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// passwd reads the new password twice from stdin.
			CommandResult result = serviceClient.execute("passwd", password + "\n" + password + "\n");
			return result.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean success) {
			// Cleared first so the user can save again whatever the outcome was.
			task = null;
			if (success) {
				serviceClient.setPassword(password);
			}
			Toast.makeText(activity, success ? R.string.toast_password_changed : R.string.toast_password_change_failed,
					Toast.LENGTH_LONG).show();
		}
	}
}
