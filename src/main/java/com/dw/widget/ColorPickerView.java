/*
 * Draws a color picker with two swatches, a square for the color within a hue, an alpha bar and a
 * hue bar, all stacked in a 5:9 area laid out by onSizeChanged. A touch down chooses which area
 * the gesture edits, and each down or move recomputes the color through updateSelection, then
 * notifies the listener and redraws. Within updateSelection, a hue change re-applies the square
 * point, and a square change re-applies the alpha bar, so the result combines the stored
 * positions. Drawing and touch do nothing until onSizeChanged has built the rectangles. setColor
 * repositions only the alpha slider.
 */
package com.dw.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dw.R;

/**
 * Layout of the selection areas, top to bottom:<br>
 * | current color | default color |<br>
 * |-------------------| <br>
 * |SATURATION / VALUE| <br>
 * |-------------------| <br>
 * |ALPHA | <br>
 * |-------------------| <br>
 * |HUE | <br>
 * 
 */
public class ColorPickerView extends View {
	/**
	 * All five rectangles are built in onSizeChanged and stay null before the first size change.
	 */
	private Rect currentColorRect;
	private Rect defaultColorRect;
	private Rect hueRect;
	private Rect saturationRect;
	private Rect alphaRect;

	/**
	 * Tiled bitmap drawn under the alpha bar and both swatches before their possibly translucent
	 * fills.
	 */
	private Drawable background;

	private OnColorChangedListener colorChangedListener;

	private int color;
	/**
	 * Opaque color taken from the hue bar; it starts at 0, so until a hue is picked the square's
	 * right side is black.
	 */
	private int hue;
	private int defaultColor;

	/**
	 * Seven stops, from red back to red, give getGradientColor six equal segments: position 0.5
	 * gives realPosition 3.0, lowColor 3, poi 0, so the result is 0xFF00FFFF.
	 */
	private int hueColors[] = {
			0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000
	};

	// touch selection.
	private static final int TOUCH_MODE_NONE = 0;
	private static final int TOUCH_MODE_HUE = 1;
	private static final int TOUCH_MODE_SATURATION_VALUE = 2;
	private static final int TOUCH_MODE_ALPHA = 3;

	/**
	 * Set on ACTION_DOWN and reused for every following ACTION_MOVE of the same gesture.
	 */
	private int touchMode;

	// last selected x and y position inside the saturation area
	private int xPosition = 0;
	private int yPosition = 0;

	private int huePosition;
	/**
	 * Pixel offset of the alpha slider inside alphaRect.
	 */
	private int alphaPosition;

	public ColorPickerView(Context context) {
		super(context);
		initBackground(context);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBackground(context);
	}

	public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBackground(context);
	}

	public void setOnColorChangedListener(OnColorChangedListener l) {
		colorChangedListener = l;
	}

	private void initBackground(Context context) {
		Resources resources = context.getResources();
		background = resources.getDrawable(R.drawable.bg_alpha);
		if (background instanceof BitmapDrawable) {
			BitmapDrawable bmd = (BitmapDrawable) background;
			bmd.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
		}
	}

	/**
	 * Get the selection color by user.
	 */
	public int getColor() {
		return color;
	}

	/**
	 * Set color to widget.
	 */
	public void setColor(int newColor) {
		// The listener fires only when the value really changes; hue and square positions are not
		// derived from the new color.
		if (this.color != newColor) {
			this.color = newColor;

			updateAlphaPosition();

			invalidate();

			if (colorChangedListener != null) {
				colorChangedListener.onColorChanged(this, this.color);
			}
		}
	}

	private void updateAlphaPosition() {
		if (alphaRect != null) {
			final int alpha = Color.alpha(color);
			// With a width of 300 and alpha 128, the offset is 128 * 300 / 255 = 150.
			alphaPosition = alpha * alphaRect.width() / 255;
		}
	}

	/**
	 * Assign default color.
	 */
	public void setDefaultColor(int newDefault) {
		if (defaultColor != newDefault) {
			this.defaultColor = newDefault;

			invalidate();
		}
	}

	/**
	 * Linear blend rounded to the nearest int, e.g. a=0, b=255, position 0.5 gives round(127.5) +
	 * 0 = 128.
	 */
	private int interpolateChannel(int a, int b, float position) {
		return Math.round((b - a) * position) + a;
	}

	private int getGradientColor(int colors[], float position) {
		// The clamps at both ends also keep lowColor + 1 inside the array when position is 1 or
		// more.
		if (position <= 0.0f) {
			return colors[0];
		} else if (position >= 1.0f) {
			return colors[colors.length - 1];
		} else {
			// With two colors and position 0.25, realPosition is 0.25, lowColor 0 and poi 0.25, so
			// the result is a quarter of the way from the first color to the second.
			float realPosition = ((float) colors.length - 1.0f) * position;
			int lowColor = (int) realPosition;
			float poi = realPosition - (float) lowColor;

			int color_a = colors[lowColor];
			int color_b = colors[lowColor + 1];
			int red = interpolateChannel(Color.red(color_a), Color.red(color_b), poi);
			int green = interpolateChannel(Color.green(color_a), Color.green(color_b), poi);
			int blue = interpolateChannel(Color.blue(color_a), Color.blue(color_b), poi);

			int alpha = interpolateChannel(Color.alpha(color_a), Color.alpha(color_b), poi);

			return Color.argb(alpha, red, green, blue);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Without rectangles from onSizeChanged there is nothing to place.
		if (hueRect == null)
			return;

		background.setBounds(alphaRect);
		background.draw(canvas);
		background.setBounds(currentColorRect);
		background.draw(canvas);
		background.setBounds(defaultColorRect);
		background.draw(canvas);

		Shader hueGradient = new LinearGradient(hueRect.left, hueRect.top, hueRect.right, hueRect.top,
				hueColors, null, TileMode.REPEAT);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setShader(hueGradient);
		canvas.drawRect(hueRect, p);

		// Runs from the current RGB fully transparent to the same RGB fully opaque.
		Shader alphaGradient = new LinearGradient(alphaRect.left, 0, alphaRect.right, 0, new int[] {
				color & 0x00FFFFFF, color | 0xFF000000
		}, null, TileMode.REPEAT);
		p.setShader(alphaGradient);
		canvas.drawRect(alphaRect, p);

		// Base layer of the square, black at the left to the hue at the right; the columns below
		// are painted over it.
		Shader top = new LinearGradient(saturationRect.left, 0, saturationRect.right, 0, new int[] {
				0xFF000000, 0xFF000000 | hue
		}, null, TileMode.REPEAT);
		p.setShader(top);
		canvas.drawRect(saturationRect, p);

		final int width = saturationRect.width();
		final int left = saturationRect.left;
		final int top_y = saturationRect.top;
		final int bottom_y = saturationRect.bottom;

		final int baseColor = hue & 0x00FFFFFF;
		final int colors[] = new int[2];

		// Each column gets a vertical gradient from the hue to white whose alpha grows with i, so
		// the left edge keeps the black base, e.g. width 300 and i 150 give 150 * 255 / 300 = 127,
		// alpha 0x7F.
		for (int i = 0; i < width; ++i) {
			final int column_color = i * 0xFF / width << 24;

			colors[0] = baseColor | column_color;
			colors[1] = 0xFFFFFF | column_color;

			Shader bottom = new LinearGradient(0, top_y, 0, bottom_y, colors, null, TileMode.REPEAT);
			p.setShader(bottom);
			canvas.drawLine(i + left, top_y, i + left, bottom_y, p);
		}

		// The shader is cleared so the swatches get flat fills of the plain colors.
		p.setShader(null);
		p.setColor(color);
		canvas.drawRect(currentColorRect, p);
		p.setColor(defaultColor);
		canvas.drawRect(defaultColorRect, p);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);

		switch (MeasureSpec.getMode(heightMeasureSpec)) {
			case MeasureSpec.EXACTLY:
				break;

			default:
				// Any mode other than EXACTLY takes the given height, or 1000 when the given
				// height is 0.
				h = h > 0 ? h : 1000;

				break;
		}
		switch (MeasureSpec.getMode(widthMeasureSpec)) {
			case MeasureSpec.EXACTLY:
				break;

			default:
				// With no width available, half the height is asked for as the width.
				if (w == 0) {
					w = h / 2;
				}

				break;
		}

		setMeasuredDimension(w, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		int myHeight, myWidth;
		int mLeft, mTop;

		// fit a 5:9 (width:height) area centred in the view.
		if (w * 9 / 5 > h) {
			myWidth = h * 5 / 9;
			myHeight = h;
		} else {
			myHeight = w * 9 / 5;
			myWidth = w;
		}

		mLeft = (w - myWidth) / 2;
		mTop = (h - myHeight) / 2;

		// Example w 500, h 720: 900 > 720, so myWidth 400 and myHeight 720, mLeft 50, mTop 0,
		// height 80 and padding 26; the bands then take 80 + 26 + 400 + 26 + 80 + 26 + 80 = 718
		// pixels.
		final int height = myWidth / 5;
		final int padding = height / 3;

		currentColorRect = new Rect(mLeft, mTop, mLeft + myWidth / 2, mTop + height);
		defaultColorRect = new Rect(mLeft + myWidth / 2, mTop, mLeft + myWidth, mTop + height);

		saturationRect = new Rect(mLeft, defaultColorRect.bottom + padding, mLeft + myWidth, defaultColorRect.bottom
				+ padding + myWidth);
		alphaRect = new Rect(mLeft, saturationRect.bottom + padding, mLeft + myWidth,
				saturationRect.bottom + padding + height);
		hueRect = new Rect(mLeft, alphaRect.bottom + padding, mLeft + myWidth, alphaRect.bottom + padding + height);

		// A color set before layout could not place the alpha slider, so it is placed now that
		// alphaRect exists.
		updateAlphaPosition();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (hueRect == null)
			return false;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				final int x = (int) event.getX();
				final int y = (int) event.getY();

				if (hueRect.contains(x, y)) {
					touchMode = TOUCH_MODE_HUE;
				} else if (saturationRect.contains(x, y)) {
					touchMode = TOUCH_MODE_SATURATION_VALUE;
				} else if (alphaRect.contains(x, y)) {
					touchMode = TOUCH_MODE_ALPHA;
				} else {
					// A touch outside every area edits nothing, yet the listener below is still
					// called and the view redrawn.
					touchMode = TOUCH_MODE_NONE;
				}

				updateSelection(touchMode, x, y);
				if (colorChangedListener != null) {
					colorChangedListener.onColorChanged(this, this.color);
				}
				invalidate();
				return true;
			}

			case MotionEvent.ACTION_MOVE: {
				final int x = (int) event.getX();
				final int y = (int) event.getY();

				updateSelection(touchMode, x, y);
				if (colorChangedListener != null) {
					colorChangedListener.onColorChanged(this, this.color);
				}
				invalidate();
				return true;
			}

			// Up, cancel and other actions are consumed without changing the color; touchMode
			// keeps its value until the next down.
			default: {
				return true;
			}
		}
	}

	private void updateSelection(int touchMode, int x, int y) {
		switch (touchMode) {
			case TOUCH_MODE_HUE: {
				huePosition = x - hueRect.left;
				// Positions left or right of the bar give values below 0 or above 1, which
				// getGradientColor clamps to the end stops.
				final float position = (float) huePosition / (float) hueRect.width();

				int color = getGradientColor(hueColors, position);
				hue = 0xFF000000 | color;

				// update saturation
				if (xPosition + yPosition > 0) {
					updateSelection(TOUCH_MODE_SATURATION_VALUE, xPosition
							+ saturationRect.left, yPosition + saturationRect.top);
				}

				break;
			}

			case TOUCH_MODE_SATURATION_VALUE: {
				final int left = saturationRect.left;
				final int top = saturationRect.top;

				final int xOffset = x - left;
				final int yOffset = y - top;
				xPosition = xOffset;
				yPosition = yOffset;

				int color_interm[] = new int[2];

				color_interm[0] = 0xFF000000;
				color_interm[1] = hue;
				float x_position = (float) xOffset / (float) saturationRect.width();
				// Top row runs black to hue and bottom row black to white at this x; the result is
				// then blended vertically between them.
				final int top_color = getGradientColor(color_interm, x_position);

				color_interm[0] = 0xFF000000;
				color_interm[1] = 0xFFFFFFFF;
				final int bottom_color = getGradientColor(color_interm, x_position);

				color_interm[0] = top_color;
				color_interm[1] = bottom_color;
				final float y_position = (float) yOffset / (float) saturationRect.height();
				// Example: hue 0xFFFF0000, x and y both 0.5: top 0xFF800000, bottom 0xFF808080,
				// and the blend gives red 128, green 64, blue 64, i.e. 0xFF804040.
				color = getGradientColor(color_interm, y_position);

				// update alpha position
				updateSelection(TOUCH_MODE_ALPHA, alphaPosition + alphaRect.left, 0);

				break;
			}

			case TOUCH_MODE_ALPHA: {
				alphaPosition = x - alphaRect.left;
				final float position = (float) alphaPosition / (float) alphaRect.width();

				// Both ends share the RGB, so only alpha changes: position 0.5 gives alpha
				// round(255 * 0.5) = 128.
				color = getGradientColor(new int[] {
						color & 0x00FFFFFF, color | 0xFF000000
				}, position);

				break;
			}
		}
	}
}
