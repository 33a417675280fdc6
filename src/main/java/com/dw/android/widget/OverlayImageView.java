/*
 * An image view that draws the theme's selectable item background over its image, clipped to the
 * padding box. It keeps that drawable's state, hotspot and invalidation in step with the view. It
 * can also be switched to circle mode. On Lollipop and later this uses a shared
 * CircleOutlineProvider with outline clipping. On older versions the inherited corner radius
 * switches between Integer.MAX_VALUE and 0 as the pressed, focused or selected state changes.
 */
package com.dw.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewOutlineProvider;

import com.dw.ThemeAttr;
import com.dw.util.ThemeUtil;

public class OverlayImageView extends CornerImageView {
	private Drawable backgroundDrawable;
	private boolean isCircle;
	
	public OverlayImageView(Context context) {
		this(context, null);
	}

	public OverlayImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OverlayImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initOverlay(context, attrs, defStyle, 0);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public OverlayImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		
		initOverlay(context, attrs, defStyle, defStyleRes);
	}
	
	private void initOverlay(Context context, AttributeSet attrs, 
			int defStyle, int defStyleRes) {
		backgroundDrawable = ThemeUtil.getDrawable(context, ThemeAttr.selectableItemBackground);
		// The callback routes the drawable's own invalidations to invalidateDrawable below, which
		// redraws this view.
		if (backgroundDrawable != null) backgroundDrawable.setCallback(this);
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (backgroundDrawable != null && backgroundDrawable.isStateful()) {
			backgroundDrawable.setState(getDrawableState());
			invalidate();
		}
		
		// Before Lollipop there is no outline clipping, so circle mode only takes effect through
		// the radius set here on each state change.
		if (isCircle && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			if (isFocused() || isSelected() || isPressed()) 
				this.setCornerRadius(Integer.MAX_VALUE);
			else this.setCornerRadius(0);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void drawableHotspotChanged(float x, float y) {
		if (backgroundDrawable != null) backgroundDrawable.setHotspot(x, y);
		super.drawableHotspotChanged(x, y);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void jumpDrawablesToCurrentState() {
		if (backgroundDrawable != null) backgroundDrawable.jumpToCurrentState();
		super.jumpDrawablesToCurrentState();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		final int saveCount = canvas.getSaveCount();
		try {
			canvas.save();
			
			final int scrollX = getScrollX();
			final int scrollY = getScrollY();
			
			final int pl = getPaddingLeft();
			final int pt = getPaddingTop();
			final int pb = getPaddingBottom();
			final int pr = getPaddingRight();
			final int vw = getWidth(); 
			final int vh = getHeight();
			
			// Clips to the content box in scrolled coordinates. For example, a 100x100 view with
			// padding 10 and no scroll clips to (10,10)-(90,90), and the full-size overlay below
			// is cut by the same clip.
			canvas.clipRect(pl + scrollX, pt + scrollY,
					scrollX + vw - pr, scrollY + vh - pb);
			
			super.onDraw(canvas);
			// Disabled views, and overlays with zero intrinsic width or height, draw only the
			// image.
			if (!isEnabled()) return;
			if (backgroundDrawable == null) return;
			
			if (backgroundDrawable.getIntrinsicWidth() == 0 ||
					backgroundDrawable.getIntrinsicHeight() == 0)
				return;
			
			backgroundDrawable.setBounds(0, 0, vw, vh);
			backgroundDrawable.draw(canvas);
		}finally {
			// Runs even on the early returns, undoing both the save and the clip.
			canvas.restoreToCount(saveCount);
		}
	}
	
	@Override
	public void invalidateDrawable(Drawable drawable) {
		if (drawable == backgroundDrawable) invalidate();
		super.invalidateDrawable(drawable);
	}
	
	/**
	 * Shared by all instances and created on first need.
	 */
	static ViewOutlineProvider circleOutlineProvider;
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private ViewOutlineProvider getCircleOutlineProvider() {
		if (circleOutlineProvider == null) circleOutlineProvider = new CircleOutlineProvider();
		return circleOutlineProvider;
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void setIsCircle(boolean v) {
		// Turning circle mode off resets the radius to 0 and, on Lollipop and later, restores the
		// background outline. Turning it on below Lollipop only sets the flag until the next
		// drawable state change.
		if (this.isCircle == v) return;
		this.isCircle = v;
		if (!v) {
			setCornerRadius(0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				setOutlineProvider(ViewOutlineProvider.BACKGROUND);
			return;
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        setOutlineProvider(getCircleOutlineProvider());
	        setClipToOutline(true);
		}
	}
}
