/*
 * Runs the Wi-Fi dialog's view refresh on the handler's thread after the config reply is stored.
 */
package com.dw.wifiaudio.settings;

class WifiRefreshRunnable implements Runnable {
    final WifiConfigLoadCallback callback;

    WifiRefreshRunnable(WifiConfigLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.dialog.refreshViews();
    }
}
