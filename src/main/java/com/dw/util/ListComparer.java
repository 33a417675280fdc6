/*
 * Static helpers. The three equality names all run the same check, and compare orders ints, and
 * strings with null first.
 */
package com.dw.util;

/**
 * Null-safe comparisons: two nulls are equal, and null sorts before any string.
 */
public final class ListComparer {
	private ListComparer() {
	}

	public static boolean equals(Object a, Object b) {
		return a == b || (a != null && a.equals(b));
	}

	public static boolean equal(Object a, Object b) {
		return equals(a, b);
	}

	public static boolean isEqual(Object a, Object b) {
		return equals(a, b);
	}

	public static int compare(int a, int b) {
		// Written out rather than as a - b, which could overflow; for example, compare(3, 7) gives
		// -1.
		return a < b ? -1 : (a == b ? 0 : 1);
	}

	public static int compare(String a, String b) {
		if (a == null) {
			return b == null ? 0 : -1;
		}
		return b == null ? 1 : a.compareTo(b);
	}
}
