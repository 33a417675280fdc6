package com.dw.widget;

/**
 * 交换监听器
 */
public interface OnItemSwapListener {
    /**
     * 交换监听器
     *
     * @param position1 位置1
     * @param position2 位置2
     */
    void onSwap(int position1, int position2);
}
