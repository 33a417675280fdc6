package com.dw.widget;

/**
 * 数值格式化接口
 */
public interface TextFormatter {
    /**
     * Turns a picker's integer value into its display text.
     */
    String format(int value);
}
