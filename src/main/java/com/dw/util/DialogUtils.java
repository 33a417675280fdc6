package com.dw.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

public final class DialogUtils {
	private DialogUtils() {
	}

	/**
	 * The context that views of the builder's dialog are inflated with: the builder's themed
	 * context, or the given context where the platform has none or useGivenContext is set.
	 */
	public static Context getDialogContext(Context context, AlertDialog.Builder builder, boolean useGivenContext) {
		// Builder.getContext is only available from Honeycomb on, so older platforms always get
		// the given context.
		if (useGivenContext || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return context;
		}
		return builder.getContext();
	}
}
