/*
 * Posted with a delay by setDisplayState; when it runs, it brings the error panel back if the
 * fragment still has an error, so other panels hide an error only for a while.
 */
package com.dw.wifiaudio;

class ErrorTimeoutRunnable implements Runnable
{
    final MediaControlFragment owner;

    ErrorTimeoutRunnable(MediaControlFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if(owner.hasError())
        {
            owner.setDisplayState(PanelKind.Error);
        }
    }
}
