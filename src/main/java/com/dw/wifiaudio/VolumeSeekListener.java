/*
 * Turns user drags on the volume toast's seek bar into volume commands through the fragment. It
 * also updates the icon to muted or speaker and shows the toast again, so the toast stays visible
 * while the user drags.
 */
package com.dw.wifiaudio;

import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final MediaControlFragment owner;

    VolumeSeekListener(MediaControlFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser)
    {
        // Progress set in code, such as onKeyDown's setProgress, is ignored so a key press does
        // not send a second command.
        if(fromUser)
        {
            owner.setVolume(progress);

            // Zero shows the muted icon, matching onKeyDown.
            if(progress == 0)
            {
                owner.volumeIcon.setImageResource(R.drawable.ic_volume_off_white_24dp);
            }
            else
            {
                owner.volumeIcon.setImageResource(R.drawable.ic_volume_up_white_24dp);
            }
            owner.volumeToast.show();
        }
    }
}
