package com.dw.database;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * An AsyncTaskLoader that keeps its last result: it loads when started without a result or after
 * onContentChanged, loads again whenever onContentChanged is called while started, and hands the
 * kept result to each new start.
 */
public abstract class ObserverLoader extends AsyncTaskLoader {
	private Object result;

	public ObserverLoader(Context context) {
		super(context);
	}

	@Override
	public void deliverResult(Object data) {
		// After a reset, a result from a load still running is dropped and not kept.
		if (isReset()) {
			return;
		}
		result = data;
		// A result that arrives while stopped is kept and handed over on the next start.
		if (isStarted()) {
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {
		if (result != null) {
			deliverResult(result);
		}
		// The kept result shows at once. A new load runs only when content changed or nothing was
		// kept.
		if (takeContentChanged() || result == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		result = null;
	}
}
