package com.dw.preference;

import android.content.SharedPreferences;
import android.os.Build;

public final class PrefsUtils {
	private PrefsUtils() {
	}

	/**
	 * Saves the edits: in the background where the platform can, else at once.
	 */
	public static void apply(SharedPreferences.Editor editor) {
		// apply is only present from Gingerbread on. Older platforms write at once with commit.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			editor.apply();
		} else {
			editor.commit();
		}
	}
}
