/*
 * Forwards each item click to the owner's onListItemClick with the same arguments, casting the
 * parent to ListView, so it must be attached to a ListView.
 */
package com.dw.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ListViewController owner;
    
    ItemClickListener(ListViewController owner) {
        this.owner = owner;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        owner.onListItemClick((ListView) parent, view, position, id);
    }
}
