package com.dw.database;

/**
 * A hook that a fragment pauses while its list scrolls or it is paused, and resumes after.
 */
public interface LoaderCallbacks {
	void prepare();

	void release();

	void refresh();
}
