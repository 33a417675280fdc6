/*
 * Snaps a view to a stored left and top once its animation ends, keeping its current width and
 * height. It then clears the animation so the view shows at that final position; start and repeat
 * events are ignored.
 */
package com.dw.widget;

import android.view.View;
import android.view.animation.Animation;

class RelayoutAnimationListener implements Animation.AnimationListener {
	private View view;
	private int left;
	private int top;
	
	final ScrollableListView listView;
	
	public RelayoutAnimationListener(ScrollableListView listView, View view, int left, int top) {
		this.listView = listView;
		this.view = view;
		this.left = left;
		this.top = top;
	}

	@Override
	public void onAnimationEnd(Animation a) {
		// Attach the view at its final position
		view.layout(left, top, left + view.getWidth(), top + view.getHeight());
		
		// Remove the animation
		view.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation a) {
	}

	@Override
	public void onAnimationStart(Animation a) {
	}

}
