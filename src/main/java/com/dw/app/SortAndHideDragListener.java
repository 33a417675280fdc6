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
        LinkedList<SortAndHideActivity.SortAndHideData> datas = activity.items;
        // A move happens only when the target row is sortable. Remove-then-insert shifts the rows
        // between srcPos and dstPos.
        if (datas != null && datas.get(dstPos).sortable == true) {
            datas.add(dstPos, datas.remove(srcPos));
            activity.adapter.notifyDataSetChanged();
        }
    }
}
