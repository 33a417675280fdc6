package com.dw.widget;

/**
 * Holds shared static state: a cached id and an enabled flag that starts true.
 */
public final class ViewDefaults {

    static Integer cachedId;
    static boolean enabled = true;
}
