/*
 * Runnable that clears the list view's busy flag when it runs.
 */
package com.dw.widget;

class ListViewFlagReset implements Runnable {
    final ListViewEx listView;

    ListViewFlagReset(ListViewEx listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.busy = false;
    }
}
