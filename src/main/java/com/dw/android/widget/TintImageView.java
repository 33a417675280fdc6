/*
 * An ImageView that tints its current drawable with a color taken from a ColorStateList and a
 * PorterDuff mode, read from the Tint styleable or set in code. The list is resolved against the
 * view's drawable state into tintColor. applyTint puts the matching color filter on the drawable
 * whenever the list, the mode, the resolved color or the drawable changes. Below Froyo the filter
 * is set only around super.onDraw and cleared afterwards.
 */
package com.dw.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dw.R;

public class TintImageView extends ImageView {
	private PorterDuff.Mode tintMode;
	private ColorStateList tintList;
	private Integer tintColor;
	
	public TintImageView(Context context) {
		this(context, null);
	}

	public TintImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TintImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initAttributes(context, attrs, defStyleAttr, 0);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TintImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		
		initAttributes(context, attrs, defStyleAttr, defStyleRes);
	}
	
	private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		TypedArray a = context.obtainStyledAttributes(attrs, 
				R.styleable.Tint, defStyleAttr, defStyleRes);
		
		ColorStateList tint = null;
		PorterDuff.Mode mode = null;
		if (a.hasValue(R.styleable.Tint_tint)) {
			tint = a.getColorStateList(R.styleable.Tint_tint);
			// A tint given without an explicit mode defaults to SRC_IN. Without a tint, mode stays
			// null unless tintMode is present, in which case it goes through TintUtil with the
			// current mode passed along.
			mode = PorterDuff.Mode.SRC_IN;
		}
		
		if (a.hasValue(R.styleable.Tint_tintMode)) {
			int tintModeInt = a.getInt(R.styleable.Tint_tintMode, -1);
			mode = TintUtil.parseTintMode(tintModeInt, mode);
		}
		
		// The mode is set before the list, so the apply triggered by setTintList already uses the
		// final mode.
		setTintMode(mode);
		setTintList(tint);
		
		a.recycle();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void setTintList(ColorStateList tint) {
		// This is an identity comparison, so passing an equal but distinct list still re-resolves
		// the color.
		if (tintList != tint) {
			this.tintList = tint;
			updateTintColor();
		}
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void setTintMode(PorterDuff.Mode tintMode) {
		if (this.tintMode != tintMode) {
			this.tintMode = tintMode;
			applyTint();
		}
	}
	
	@Override
	@SuppressWarnings("deprecation")
	protected void onDraw(Canvas canvas) {
		final int sdk = Build.VERSION.SDK_INT;
		if (sdk < Build.VERSION_CODES.FROYO) {
			Drawable d = getDrawable();
			// The filter lives only for this draw and is removed right after, so it never stays on
			// the drawable between frames.
			if (d != null && tintColor != null && tintMode != null)
				d.setColorFilter(tintColor, tintMode);
		}
		
		super.onDraw(canvas);
		
		if (sdk < Build.VERSION_CODES.FROYO) {
			Drawable d = getDrawable();
			if (d != null && tintColor != null)
				d.setColorFilter(null);
		}
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		applyTint();
	}
	
	@Override
	public void setImageResource(int resId) {
		// The platform sets a resource's drawable without going through setImageDrawable.
		super.setImageResource(resId);
		applyTint();
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (tintList != null && tintList.isStateful()) {
			updateTintColor();
		}
	}
	
	private void updateTintColor() {
		if (tintList == null) {
			if (tintColor != null) {
				tintColor = null;
				applyTint();
			}
			return;
		}
		
		// Before any color is resolved, the list's default color is the fallback. The tintColor ==
		// null test still forces the first apply when the resolved color equals that default.
		int lastColor = this.tintColor != null ? this.tintColor : tintList.getDefaultColor();
		int curColor = tintList.getColorForState(getDrawableState(), lastColor);
		
		if (curColor != lastColor || this.tintColor == null) {
			this.tintColor = curColor;
			applyTint();
		}
	}
	
	private void applyTint() {
		Drawable d = getDrawable();
		if (d == null) return;
		
		// Below Froyo only a redraw is requested, because onDraw applies the filter each frame.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) invalidate();
		else {
			if (tintColor != null && tintMode != null) {
				// mutate() keeps the filter from reaching other drawables loaded from the same
				// resource.
				d.mutate();
				d.setColorFilter(tintColor, tintMode);
			}else d.setColorFilter(null);
			invalidate();
		}
	}

	public ColorStateList getTintList() {
		return tintList;
	}

	public PorterDuff.Mode getTintMode() {
		return tintMode;
	}
}
