package com.dw.color;

/**
 * Tile colours of the start screen's sections, dark enough for white text.
 */
public final class ColorPalette {
	private static final int[] COLORS = { 0xFF1565C0, 0xFFC62828, 0xFF2E7D32, 0xFF6A1B9A, 0xFFBF360C,
			0xFF00695C, 0xFF4E342E, 0xFF37474F, 0xFFAD1457 };

	private ColorPalette() {
	}

	public static int colorAt(int index) {
		// abs keeps negative indexes in range. With nine colours, index 10 gives the second one.
		return COLORS[Math.abs(index) % COLORS.length];
	}
}
