/*
 * Draws a host view with rounded corners, an optional drop shadow outside the content ("rising")
 * and optional inner edge shading ("sink"). The host's draw() calls draw() here, which clips or
 * masks the canvas and calls back into CornerView.drawContent for the real content. Setters store
 * their values, rebuild bounds, clipPath and the mask paints through updateBounds, then
 * invalidate. updateBounds must run again after every size change because bounds come from the
 * view's width, height and padding. Rising enlarges the view's padding: the user's own padding is
 * kept as extras and the shadow allowance is added on top.
 */
package com.dw.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.dw.R;

public class CornerHelper
{
	private final static boolean debugEnabled = false;
	private RectF bounds;
	/**
	 * When true, the shadow is drawn only outside clipPath, so it never paints under the content
	 * area.
	 */
	private boolean clipContent = true;

	private int clipRadius; // 裁剪圆角半径
	/**
	 * Round rect of radius max(clipRadius, cornerRadius) over bounds, plus square tabs for corners
	 * that stay unrounded; null unless rising or clip radius is set.
	 */
	private Path clipPath;
	/**
	 * Used only by the layer-mask fallback in draw: clearPaint (DST_IN) composites the mask layer,
	 * fillPaint paints the mask shapes.
	 */
	private Paint clearPaint;
	private Paint fillPaint;
	/**
	 * Square patch of cornerRadius + 1 pixels, capped at half of bounds, drawn over the corners of
	 * an edge that must stay square.
	 */
	private RectF tabRect;
	private boolean needsClip;
	private int cornerRadius; // 圆角半径
	/**
	 * Only the vertical bits count: TOP rounds just the top corners, BOTTOM just the bottom ones,
	 * FILL_VERTICAL (TOP|BOTTOM) all four, none disables rounding.
	 */
	private int cornerGravity;

	/**
	 * Padding last applied by updatePadding (shadow allowance plus extras); refreshPadding
	 * compares the view's padding with these to spot padding set from outside.
	 */
	private int basePaddingLeft;
	private int basePaddingTop;
	private int basePaddingRight;
	private int basePaddingBottom;

	private int risingRadius;
	private int risingGravity;
	/**
	 * Padding the user asked for, to which updatePadding adds the shadow allowance.
	 */
	private int paddingLeftExtra;
	private int paddingTopExtra;
	private int paddingRightExtra;
	private int paddingBottomExtra;

	private View view;

	/**
	 * Guards re-entry: view.setPadding calls back into onPaddingChanged on the host.
	 */
	private boolean updatingPadding;
	private int sinkRadius;
	private int sinkGravity;
	private Paint sinkPaint;

	/**
	 * refreshPadding runs before any attribute is applied, so padding from XML becomes the extras
	 * before rising is added. Defaults are four rounded corners, shadow on every side and no sink.
	 */
	public CornerHelper(View view, Context context, AttributeSet attrs, int defStyle, int defStyleRes)
	{
		if (!(view instanceof CornerView))
			throw new IllegalArgumentException("view mast implement CornerView");

		this.view = view;

		refreshPadding();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Corner, defStyle, defStyleRes);
		setCorner(a.getDimensionPixelSize(R.styleable.Corner_cornerRadius, 0),
				a.getInt(R.styleable.Corner_cornerGravity, Gravity.FILL_VERTICAL));

		applyRising(a.getDimensionPixelSize(R.styleable.Corner_rising, 0), a.getInt(R.styleable.Corner_risingGravity,
				Gravity.FILL));
		setSink(a.getDimensionPixelSize(R.styleable.Corner_sink, 0),
				a.getInt(R.styleable.Corner_sinkGravity, Gravity.NO_GRAVITY));
		a.recycle();
	}

	public void setSinkGravity(int gravity)
	{
		setSink(this.sinkRadius, gravity);
	}

	public void setSink(int sink, int gravity)
	{
		// Sink counts as active only when both radius and gravity are positive; invalidate only
		// when that state flips, and enable drawing only when it turns on.
		boolean sinkWasActive = this.sinkRadius > 0 && this.sinkGravity > 0;

		this.sinkRadius = sink;
		this.sinkGravity = gravity;

		if (sinkWasActive != (this.sinkRadius > 0 && this.sinkGravity > 0))
		{
			if (!sinkWasActive) // 未"下沉" -> "下沉"
			{
				view.setWillNotDraw(false);
			}
			view.invalidate();
		}

		// Gradient runs from the shadow colour at y = 0 to transparent at 1.2 × sink, e.g. sink 10
		// gives a 12 px fade; drawSinkGradient rotates this one vertical gradient for every edge.
		if (sink != 0 && gravity != Gravity.NO_GRAVITY)
		{
			sinkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

			final int shadowColor = 0x44000000;
			final float radius = sink * 1.2F;

			Shader shader = new LinearGradient(0, 0, 0, radius, shadowColor, 0, Shader.TileMode.CLAMP);
			sinkPaint.setShader(shader);
		}
		else
		{
			sinkPaint = null;
		}
	}

	/**
	 * The change test is made before the fields are overwritten, so padding is recomputed only
	 * when radius or gravity really differ.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void applyRising(int risingRadius, int risingGravity)
	{
		boolean risingChanged = this.risingRadius != risingRadius || this.risingGravity != risingGravity;

		this.risingRadius = risingRadius;
		this.risingGravity = risingGravity;

		if (risingRadius > 0 && risingGravity != Gravity.NO_GRAVITY)
		{
			// draw() skips the shadow on a hardware-accelerated canvas, so the view is moved to a
			// software layer to get it drawn.
			view.setWillNotDraw(false);

			// software layer
			ViewCompat.setLayerType(view, ViewCompat.LAYER_TYPE_SOFTWARE, null);
		}

		if (risingChanged)
		{
			updatePadding();
		}
	}

	private void updatePadding()
	{
		if (!updatingPadding)
		{
			updatingPadding = true;

			final int risingRadius = this.risingRadius;
			final int risingGravity = this.risingGravity;
			// The shadow sits lower than the view, so less room goes on top and more below: radius
			// 10 gives top 6, bottom 14, left and right 10.
			final int absRisingTop = (int) Math.floor(risingRadius * 0.6);
			final int absRisingBottom = (int) Math.ceil(risingRadius * 1.4);

			// Bits are compared as whole masks because LEFT and RIGHT share bits; FILL contains
			// all four masks and gets room on every side.
			basePaddingLeft = ((risingGravity & Gravity.LEFT) == Gravity.LEFT ? risingRadius : 0) + paddingLeftExtra;
			basePaddingTop = ((risingGravity & Gravity.TOP) == Gravity.TOP ? absRisingTop : 0) + paddingTopExtra;
			basePaddingRight = ((risingGravity & Gravity.RIGHT) == Gravity.RIGHT ? risingRadius : 0) + paddingRightExtra;
			basePaddingBottom = ((risingGravity & Gravity.BOTTOM) == Gravity.BOTTOM ? absRisingBottom : 0)
					+ paddingBottomExtra;

			view.setPadding(basePaddingLeft, basePaddingTop, basePaddingRight, basePaddingBottom);

			updatingPadding = false;
		}
	}

	public void setRisingRadius(int risingRadius)
	{

		applyRising(risingRadius, this.risingGravity);
	}

	public void setRisingGravity(int gravity)
	{
		applyRising(this.risingRadius, gravity);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void draw(Canvas canvas)
	{
		// Below Honeycomb there is no hardware acceleration, so the canvas is taken as software.
		final boolean accelerated = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && canvas.isHardwareAccelerated();

		// 阴影
		if (risingRadius > 0 && (!accelerated))
		{
			if (clipContent)
			{
				canvas.save();
				// DIFFERENCE leaves only the area outside the rounded content, so the shadow rect
				// does not show through translucent content.
				canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
			}

			ShadowHelper.drawShadowRect(canvas, bounds, cornerRadius, risingRadius);

			if (clipContent)
			{
				canvas.restore();
			}
		}

		// Path clipping is used for a clip radius on software canvases, or on hardware from Jelly
		// Bean MR2 where clipPath is supported; otherwise the layer mask below is used.
		if (clipRadius > 0 && ((!accelerated) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2))
		{
			canvas.save();
			canvas.clipPath(clipPath);

			((CornerView) view).drawContent(canvas);

			drawSinkGradient(canvas);

			canvas.restore();
		}
		else
		{
			if (cornerRadius <= 0 || ((cornerGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0))
			{
				((CornerView) view).drawContent(canvas);

				drawSinkGradient(canvas);

				return;
			}

			// First layer holds the content; the second layer, composited with DST_IN, holds the
			// mask (round rect plus tabs), so on restore only content under the mask survives.
			// restoreToCount pops both layers.
			final int saveCount = canvas.saveLayer(bounds, fillPaint, Canvas.ALL_SAVE_FLAG);
			((CornerView) view).drawContent(canvas);

			drawSinkGradient(canvas);

			canvas.saveLayer(bounds, clearPaint, Canvas.ALL_SAVE_FLAG);
			canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);

			// Without TOP the top corners are squared by filling tabs into the mask at the left,
			// then the right corner.
			if ((cornerGravity & Gravity.TOP) != Gravity.TOP)
			{
				tabRect.offsetTo(bounds.left, bounds.top);
				canvas.drawRect(tabRect, fillPaint);

				tabRect.offset(bounds.width() - tabRect.width(), 0);
				canvas.drawRect(tabRect, fillPaint);
			}
			if ((cornerGravity & Gravity.BOTTOM) != Gravity.BOTTOM)
			{
				tabRect.offsetTo(bounds.left, bounds.bottom - tabRect.height());
				canvas.drawRect(tabRect, fillPaint);

				tabRect.offset(bounds.width() - tabRect.width(), 0);
				canvas.drawRect(tabRect, fillPaint);
			}

			canvas.restoreToCount(saveCount);
		}
	}

	/**
	 * The canvas is shifted by the scroll offset so the bands stay on the view's edges while
	 * content scrolls. Each band is 1.3 × sink tall; its dark edge lies on the top edge, margin
	 * (0.2 × sink) outside the left and right edges and two margins below the bottom.
	 */
	private void drawSinkGradient(Canvas canvas)
	{
		if (sinkPaint != null)
		{
			View view = this.view;
			final int viewWidth = view.getWidth();
			final int viewHeight = view.getHeight();
			final float radius = sinkRadius * 1.3F;
			final float margin = sinkRadius * .2F;
			final int sinkGravity = this.sinkGravity;

			canvas.save();

			canvas.translate(view.getScrollX(), view.getScrollY());
			if ((sinkGravity & Gravity.TOP) == Gravity.TOP)
			{
				canvas.drawRect(0, 0, viewWidth, radius, sinkPaint);
			}

			if ((sinkGravity & Gravity.BOTTOM) == Gravity.BOTTOM)
			{
				canvas.save();
				// Rotating 180° then translating by (−width, −height − 2·margin) maps a band point
				// (x, y) to (width − x, height + 2·margin − y).
				canvas.rotate(180);
				canvas.translate(-viewWidth, -viewHeight - margin - margin);

				canvas.drawRect(0, 0, viewWidth, radius, sinkPaint);
				canvas.restore();
			}

			if ((sinkGravity & Gravity.LEFT) == Gravity.LEFT)
			{
				canvas.save();
				canvas.rotate(-90);
				canvas.translate(-viewHeight, -margin);

				canvas.drawRect(0, 0, viewHeight, radius, sinkPaint);
				canvas.restore();
			}
			if ((sinkGravity & Gravity.RIGHT) == Gravity.RIGHT)
			{
				canvas.save();
				canvas.rotate(90);
				canvas.translate(0, -viewWidth - margin);

				canvas.drawRect(0, 0, viewHeight, radius, sinkPaint);
				canvas.restore();
			}
			canvas.restore();
		}
	}

	public void setCornerRadius(int rx)
	{
		setCorner(rx, cornerGravity);
	}

	/**
	 * Returns early on an unchanged value, so repeated calls neither rebuild the path nor
	 * invalidate.
	 */
	public void setClipRadius(int rx)
	{
		if (clipRadius == rx)
			return;

		clipRadius = rx;

		updateBounds();

		if (rx > 0)
		{
			view.setWillNotDraw(false);
		}
		view.invalidate();
	}

	public void setCorner(int rx, int gravity)
	{
		if (cornerRadius == rx && this.cornerGravity == gravity)
			return;

		cornerRadius = rx;
		this.cornerGravity = gravity;

		needsClip = (cornerRadius > 0) && (this.cornerGravity & Gravity.VERTICAL_GRAVITY_MASK) != 0;

		updateBounds();

		if (needsClip)
		{
			view.setWillNotDraw(false);
		}
		view.invalidate();
	}

	/**
	 * 更新矩形边界，裁剪路径，裁剪相关Paint
	 */
	public void updateBounds()
	{
		// Before layout width and height are 0, so the host calls this again from onSizeChanged.
		if (needsClip || risingRadius > 0 || clipRadius > 0)
			bounds = new RectF(view.getPaddingLeft(), view.getPaddingTop(), view.getWidth() - view.getPaddingRight(),
					view.getHeight() - view.getPaddingBottom());
		else
		{
			bounds = null;
		}

		if (risingRadius > 0 || clipRadius > 0)
		{
			if (clipPath == null)
			{
				clipPath = new Path();
			}
			else
			{
				clipPath.reset();
			}

			int cr = Math.max(clipRadius, cornerRadius);

			clipPath.addRoundRect(bounds, cr, cr, Path.Direction.CW);
		}
		else
		{
			clipPath = null;
		}

		if (needsClip)
		{
			if (clearPaint == null)
			{
				clearPaint = new Paint();
				clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

				fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			}

			// Tabs are needed only when exactly one vertical edge is rounded. Example: radius 8 in
			// bounds 40×12 gives a 9×6 tab, capped by half the height.
			if ((cornerGravity & Gravity.VERTICAL_GRAVITY_MASK) != Gravity.FILL_VERTICAL)
			{
				// 1像素扩充
				float tabRectHeight = cornerRadius + 1;
				if (tabRectHeight > bounds.height() / 2)
				{
					tabRectHeight = bounds.height() / 2;
				}

				float tabRectWidth = cornerRadius + 1;
				if (tabRectWidth > bounds.width() / 2)
				{
					tabRectWidth = bounds.width() / 2;
				}

				tabRect = new RectF(0, 0, tabRectWidth, tabRectHeight);

				// The same tabs go into clipPath, so path clipping squares the same corners as the
				// layer mask.
				if (clipPath != null)
				{
					if ((cornerGravity & Gravity.TOP) != Gravity.TOP)
					{
						tabRect.offsetTo(bounds.left, bounds.top);
						clipPath.addRect(tabRect, Path.Direction.CW);

						tabRect.offset(bounds.width() - tabRect.width(), 0);
						clipPath.addRect(tabRect, Path.Direction.CW);
					}
					if ((cornerGravity & Gravity.BOTTOM) != Gravity.BOTTOM)
					{
						tabRect.offsetTo(bounds.left, bounds.bottom - tabRect.height());
						clipPath.addRect(tabRect, Path.Direction.CW);

						tabRect.offset(bounds.width() - tabRect.width(), 0);
						clipPath.addRect(tabRect, Path.Direction.CW);
					}
				}
			}
			else
			{
				tabRect = null;
			}
		}
		else
		{
			clearPaint = null;
			fillPaint = null;
			tabRect = null;
		}
	}

	/**
	 * 指示着View是否绘制圆角
	 * 
	 * @return true表示不是圆角
	 */
	public boolean isSquare()
	{
		return cornerRadius <= 0;
	}

	/**
	 * View的padding改变通知
	 */
	public void onPaddingChanged()
	{
		// Ignored while updatePadding is applying padding itself, so only outside changes update
		// the extras.
		if (!updatingPadding)
		{
			refreshPadding();
			updatePadding();
		}
	}

	/**
	 * If left and right appear swapped against the base values, for example by a relative-padding
	 * call in a right-to-left layout, the extras are swapped too. Otherwise a side differing from
	 * its base becomes the new extra. Example: base left 10 (rising 10, extra 0), user sets 4,
	 * extra becomes 4, updatePadding applies 14.
	 */
	private void refreshPadding()
	{
		int paddingLeft = view.getPaddingLeft();
		int paddingRight = view.getPaddingRight();
		
		if (basePaddingLeft == paddingRight && basePaddingRight == paddingLeft)
		{
			int lx = paddingLeftExtra;
			paddingLeftExtra = paddingRightExtra;
			paddingRightExtra = lx;
		}
		else 
		{
			if (basePaddingLeft != paddingLeft)
				paddingLeftExtra = paddingLeft;
			
			if (basePaddingRight != paddingRight)
				paddingRightExtra = paddingRight;
		}

		if (basePaddingTop != view.getPaddingTop())
			paddingTopExtra = view.getPaddingTop();

		if (basePaddingBottom != view.getPaddingBottom())
			paddingBottomExtra = view.getPaddingBottom();
	}
	
	/**
	 * Does not invalidate; the value takes effect on the next draw.
	 */
	public void setClipContent(boolean clipContent) {
		this.clipContent = clipContent;
	}
}
