package com.dw.widget;

/**
 * Reports a moved item's source and target positions.
 */
public interface OnItemMoveListener {
    /**
     * 移动监听器
     *
     * @param from 源位置
     * @param to   目标位置
     */
    void onMove(int from, int to);
}
