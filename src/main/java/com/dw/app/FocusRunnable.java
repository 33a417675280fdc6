/*
 * Runnable that, when run, tells the owner's list it has a focusable view, passing the list
 * itself.
 */
package com.dw.app;

class FocusRunnable implements Runnable {
    final ListViewController owner;
    
    FocusRunnable(ListViewController owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.list.focusableViewAvailable(owner.list);
    }
}
