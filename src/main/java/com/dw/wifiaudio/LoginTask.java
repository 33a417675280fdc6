/*
 * Opens an SSH connection for LoginActivity on a background thread. connect builds a trilead
 * Connection, connects with 20000 ms timeouts and authenticates by password. On failure it records
 * which input field to flag and a message, closes the connection and returns null.
 * handleConnectResult then runs on the UI thread: a live connection goes to the activity's
 * deviceManager along with the credentials, and the activity finishes with RESULT_OK. Otherwise
 * the recorded error is shown on the recorded field.
 */
package com.dw.wifiaudio;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.EditText;

import com.dw.wifiaudio.network.Credentials;
import com.trilead.ssh2.Connection;

import java.io.IOException;

public class LoginTask extends AsyncTask<Void, Void, Connection>
{
    final LoginActivity activity;

    Credentials credentials;
    private EditText errorField;
    private String errorMessage;

    LoginTask(LoginActivity activity, String hostname, String password)
    {
        this.activity = activity;
        credentials = new Credentials(hostname, password);
    }

    protected Connection connect(Void... vd)
    {
        Connection result = null;
        errorField = null;
        Connection conn = new Connection(credentials.host);
        try
        {
            conn.setTCPNoDelay(true);
            try
            {
                // No host-key verifier is passed; the two values are the connect and key-exchange
                // timeouts in milliseconds.
                conn.connect(null, 20000,
                        20000);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // Any failure to connect is reported on the hostname field.
                errorField = activity.hostnameField;
                errorMessage = "\u65e0\u6cd5\u5efa\u7acb\u94fe\u63a5";
                conn.close();
                return result;
            }
            // A false return means the server rejected the credentials; it is reported on the
            // password field, the connection is closed and result stays null.
            if(!conn.authenticateWithPassword(credentials.username, credentials.password))
            {
                errorField = activity.passwordField;
                errorMessage = "\u7528\u6237\u540d\u6216\u8005\u5bc6\u7801\u9519\u8bef";
                conn.close();
            }
            else
            {
                result = conn;
            }
        }
        catch(IOException e)
        {
            // An IOException during authentication is also shown on the hostname field, with its
            // own message as the text.
            e.printStackTrace();
            errorMessage = e.getMessage();
            errorField = activity.hostnameField;
            conn.close();
        }
        return result;
    }

    protected void handleConnectResult(Connection conn)
    {
        activity.loginTask = null;
        // Only a non-null connection reaches deviceManager; ownership of it passes there and the
        // task keeps no reference.
        if(conn != null)
        {
            activity.deviceManager.setCredentials(credentials);
            activity.deviceManager.setConnection(conn);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        else
        {
            activity.showProgress(false);
            if(errorField != null)
            {
                errorField.setError(errorMessage);
                errorField.requestFocus();
            }
        }
    }

    @Override
    protected void onCancelled()
    {
        // Cancellation only clears the activity's reference and hides progress; no field is
        // flagged.
        activity.loginTask = null;
        activity.showProgress(false);
    }

    @Override
    protected Connection doInBackground(Void... vd)
    {
        return connect(vd);
    }

    @Override
    protected void onPostExecute(Connection conn)
    {
        handleConnectResult(conn);
    }
}
