/*
 * Runs the dialog's view refresh on the handler's thread after the name reply is stored.
 */
package com.dw.wifiaudio.settings;

class DevNameRefreshRunnable implements Runnable {
    final DevNameLoadCallback callback;

    DevNameRefreshRunnable(DevNameLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.dialog.refreshViews();
    }
}
