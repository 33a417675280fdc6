/*
 * Static factories. asList copies the array into a new ArrayList, so later changes to the list and
 * to the array don't affect each other.
 */
package com.dw.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Every list made here is a mutable ArrayList.
 */
public final class ListFactory {
	private ListFactory() {
	}

	public static ArrayList newArrayList() {
		return new ArrayList();
	}

	public static ArrayList newList() {
		return new ArrayList();
	}

	public static ArrayList asList(Object[] items) {
		return new ArrayList(Arrays.asList(items));
	}

	public static ArrayList fromArray(Object[] items) {
		return asList(items);
	}
}
