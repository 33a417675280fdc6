package com.dw.util;

/**
 * letters has 27 entries: '#' at index 0, 'A' at 1 and 'Z' at 26.
 */
public final class Alphabet {
	/**
	 * The index letters: '#' for everything that doesn't start with a letter, then A to Z.
	 */
	public static final String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private Alphabet() {
	}
}
