/*
 * One shared zero-length Object array for callers that need an empty one.
 */
package com.dw.util;

public final class ArrayConstants {
	public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

	private ArrayConstants() {
	}
}
