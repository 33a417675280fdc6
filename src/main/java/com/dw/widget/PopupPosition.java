package com.dw.widget;

/**
 * Where a popup sits relative to its anchor.
 */
enum PopupPosition {
	/**
	 * The only position this enum offers.
	 */
	CENTER
}
