/*
 * Loader base class that refetches on a timer. After each delivered result it schedules
 * DelayedRunnable, which reports a content change unless loading stopped in between, and that
 * change starts the next load.
 */
package com.dw.wifiaudio.network;

import android.content.Context;
import android.os.Handler;

import com.dw.database.ObserverLoader;

public abstract class DelayedRefreshTask extends ObserverLoader {

	protected ConnectionManager connectionManager;
	boolean paused;
	Runnable delayedTask = new DelayedRunnable(this);
	private Handler handler;
	private int delayMillis;

	public DelayedRefreshTask(Context context, int delayMillis) {
		super(context);
		this.connectionManager = ConnectionManager.getInstance(context);
		this.delayMillis = delayMillis;
		this.handler = new Handler();
	}

	@Override
	public void onStopLoading() {
		// Marks the loader paused so that a refresh already posted does nothing.
		paused = true;
		cancelLoad();
	}

	@Override
	public void deliverResult(Object data) {
		super.deliverResult(data);
		paused = false;
		// A delay of zero or less turns periodic refresh off; removing first keeps at most one
		// refresh pending.
		if (delayMillis > 0) {
			handler.removeCallbacks(delayedTask);
			handler.postDelayed(delayedTask, delayMillis);
		}
	}

}
