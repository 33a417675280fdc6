/*
 * Posted after a failed channel load; when run, it asks the task's fragment to start another load
 * if one is still needed.
 */
package com.dw.wifiaudio;

class ChannelRetryRunnable implements Runnable
{
    final ChannelLoadTask task;

    ChannelRetryRunnable(ChannelLoadTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.owner.loadChannelsIfNeeded();
    }
}
