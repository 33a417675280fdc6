/*
 * Applies a drag swap to the activity's items by moving the source item to the destination index,
 * then refreshes the adapter.
 */
package com.dw.app;

import com.dw.widget.OnItemSwapListener;

import java.util.LinkedList;

class SortAndHideDragListener implements OnItemSwapListener {
    
    final SortAndHideActivity activity;
    
    SortAndHideDragListener(SortAndHideActivity a) {
        activity = a;
    }

    @Override
    public void onSwap(int srcPos, int dstPos) {
        LinkedList<SortAndHideActivity.SortAndHideData> items = activity.items;
        // The move happens only when the target slot holds a sortable item; dstPos must be a valid
        // index.
        if (items != null && items.get(dstPos).sortable) {
            items.add(dstPos, items.remove(srcPos));
            activity.adapter.notifyDataSetChanged();
        }
    }
}
