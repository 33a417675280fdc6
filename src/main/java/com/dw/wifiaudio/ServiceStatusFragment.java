/*
 * Base screen that reacts to status RPC results delivered by a loader. The code of the first
 * result decides what happens: a login prompt, an error toast, a restart of the audio service, or
 * passing the JSON data to onDataReceived. Each result hides the progress view and re-arms an 8
 * second task that shows it again, so progress appears only when results stop arriving. Error
 * toasts are not repeated for the same error twice in a row, and restart commands are limited to
 * one per 10 seconds.
 */
package com.dw.wifiaudio;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dw.util.ListComparer;
import com.dw.wifiaudio.network.CommandCallback;
import com.dw.wifiaudio.network.IndexedRpcResult;
import com.dw.wifiaudio.network.RpcClient;
import com.dw.wifiaudio.network.RpcResponse;

import org.json.JSONObject;

public class ServiceStatusFragment extends LoginAwareActivity implements LoaderManager.LoaderCallbacks {
	private final static String TAG = ServiceStatusFragment.class.getSimpleName();

	private Runnable showProgressTask = new ShowProgressRunnable(this);

	protected View progressView;
	private String lastError;
	/**
	 * Wall-clock time of the last restart command sent; it starts at 0, so the first restart
	 * request goes out.
	 */
	private long lastRestartTime;

	@Override
	public Loader onCreateLoader(int loaderId, Bundle args) {
		return null;
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		handleResult(loader, (IndexedRpcResult[]) data);
	}

	/**
	 * Returns false and sends no restart when not connected, after asking to log in with msg;
	 * otherwise it returns true, even when the last restart was less than 10 s ago and none is
	 * sent.
	 */
	private boolean startImpd(String msg) {
		Log.d(TAG, "req startImpd");
		if (!this.serviceClient.isConnected()) {
			this.showLoginDialog(msg);
			return false;
		}
		if (System.currentTimeMillis() - lastRestartTime >= 10000) {
			Log.d(TAG, "exc startImpd");
			lastRestartTime = System.currentTimeMillis();
			// Off the UI thread: the platform refuses network use on it.
			this.serviceClient.executeAsync("/etc/init.d/impd restart", new CommandCallback(false, false));
		}
		return true;
	}

	public final void handleResult(Loader loader, IndexedRpcResult[] results) {
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
			progressView.removeCallbacks(showProgressTask);
			// Removing the pending task first keeps only one scheduled; e.g. results every 5 s
			// keep the view hidden, while a 9 s gap shows it at the 8 s mark.
			progressView.postDelayed(showProgressTask, 8000);
		}

		// Only the first result is examined; the array must not be empty.
		RpcResponse res = results[0].response;

		switch (res.code) {
			case RpcClient.CODE_TIMEOUT:
			case RpcClient.CODE_FAILED:
				// The error toast is shown either way; the login prompt appears only when
				// Main.isConnected() is true.
				if (Main.isConnected()) {
					this.showLoginDialog("链接超时，重新登录？");
				}

				this.showError("链接超时，请检查您的设备链接 (" + res.message + ")");
				break;
			case -32000:
				// The text says a restart is under way only when startImpd started one
				// or was within its 10 s window.
				showError(this.startImpd("音频服务没有运行,登录以便启动服务?") ? "音频服务没有运行\n启动中…" : "音频服务没有运行");
				break;
			case -32003:
				showError(this.startImpd("音频服务已停止响应,登录以便重新启动服务?") ? "音频服务已停止响应\n重新启动中…" : "音频服务已停止响应");
				break;

			default: {
				// Other negative codes show the server's message; a non-negative code other than
				// 0, or code 0 with no data, is ignored.
				if (res.code < 0) {
					showError(res.message);
				} else {
					JSONObject data = res.data;
					if (data != null && res.code == 0) {
						onDataReceived(data);
					}
				}
			}
		}
	}

	public void onDataReceived(JSONObject data) {

	}

	protected void showError(String error) {
		// The same error arriving on every poll therefore gives one toast; lastError is never
		// cleared in this class, so hasError stays true after a later success.
		if (!ListComparer.equal(lastError, error)) {
			lastError = error;
			showToast(error);
		}
	}

	protected boolean hasError() {
		return !TextUtils.isEmpty(lastError);
	}

	protected void showToast(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}
}
