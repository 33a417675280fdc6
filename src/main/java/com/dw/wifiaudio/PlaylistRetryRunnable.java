/*
 * Posted 3000 ms after a failed playlist load; it restarts the load unless one is running or the
 * fragment is detached.
 */
package com.dw.wifiaudio;

class PlaylistRetryRunnable implements Runnable
{
    final PlaylistLoadTask task;

    PlaylistRetryRunnable(PlaylistLoadTask task)
    {
        this.task = task;
    }
    @Override
    public void run()
    {
        task.owner.loadPlaylistIfNeeded();
    }
}
