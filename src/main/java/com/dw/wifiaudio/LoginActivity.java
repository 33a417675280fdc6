package com.dw.wifiaudio;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dw.app.BaseActivity;
import com.dw.wifiaudio.network.ConnectionManager;

/**
 * Collects a host and password and validates the password locally. It then runs a LoginTask in the
 * background while a progress view replaces the form.
 */
public class LoginActivity extends BaseActivity {
	EditText hostnameField;
	EditText passwordField;
	View loginForm;
	View progressView;
	LoginTask loginTask = null;
	ConnectionManager deviceManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		hostnameField = (EditText) findViewById(R.id.hostname);
		passwordField = (EditText) findViewById(R.id.password);
		passwordField
				.setOnEditorActionListener(new LoginEditorActionListener(this));

		Button signInButton = (Button) findViewById(R.id.email_login_button);
		signInButton.setOnClickListener(new LoginClickListener(this));

		loginForm = findViewById(R.id.login_form);
		progressView = findViewById(R.id.login_progress);

		deviceManager = ConnectionManager.getInstance(this);

		hostnameField.setText(ConnectionManager.getLocalHost());
		passwordField.setText(deviceManager.getPassword());
	}

	/**
	 * Attempts to log in with the host and password from the login form.
	 * If the password is missing or invalid, the error is presented and no
	 * actual login attempt is made.
	 */
	public void attemptLogin() {
		// Only one login task runs at a time; further attempts are ignored while loginTask is set.
		if (loginTask != null) {
			return;
		}

		// Reset errors.
		passwordField.setError(null);

		// Store values at the time of the login attempt.
		String password = passwordField.getText().toString();
		// Only the password is checked. The host name is passed on as entered, even when empty.
		String hostname = hostnameField.getText().toString();

		boolean cancel = false;
		View focusView = null;

		// Check for a valid password.
		if (TextUtils.isEmpty(password)) {
			passwordField.setError(getString(R.string.error_field_required));
			focusView = passwordField;
			cancel = true;
		} else if (!isPasswordValid(password)) {
			passwordField.setError(getString(R.string.error_invalid_password));
			focusView = passwordField;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt login and focus the
			// form field with the error.
			focusView.requestFocus();
		} else {
			// Show a progress spinner, and kick off a background task to
			// perform the login attempt.
			showProgress(true);
			loginTask = new LoginTask(this, hostname, password);
			loginTask.execute((Void) null);
		}
	}

	private boolean isPasswordValid(String password) {
		// Passwords need at least five characters, so a four-character password is rejected.
		return password.length() > 4;
	}

	/**
	 * Shows the progress UI and hides the login form.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public void showProgress(final boolean show) {
		// Cross-fades only where the animate() API used here exists. Older releases simply switch
		// visibility.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(
					android.R.integer.config_shortAnimTime);

			loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
			loginForm.animate().setDuration(shortAnimTime)
					.alpha(show ? 0 : 1)
					.setListener(new LoginFormFadeListener(this, show));

			progressView.setVisibility(show ? View.VISIBLE : View.GONE);
			progressView.animate().setDuration(shortAnimTime)
					.alpha(show ? 1 : 0)
					.setListener(new ProgressFadeListener(this, show));
		} else {
			// Simply show and hide the relevant UI components.
			progressView.setVisibility(show ? View.VISIBLE : View.GONE);
			loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}
}
