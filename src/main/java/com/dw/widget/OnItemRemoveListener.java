package com.dw.widget;

/**
 * 删除监听器
 */
public interface OnItemRemoveListener {
    /**
     * 删除项目
     *
     * @param position 项目位置
     */
    void onRemove(int position);
}
