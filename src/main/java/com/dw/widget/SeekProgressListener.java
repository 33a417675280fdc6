/*
 * Seek bar listener that treats progress as thousandths of the player's duration. While the user
 * drags, the control is flagged as seeking and only the position text follows the thumb. The
 * player seeks once, on release, and the flag is then cleared.
 */
package com.dw.widget;

import android.widget.SeekBar;

class SeekProgressListener implements SeekBar.OnSeekBarChangeListener {
    final MediaControlView control;

    SeekProgressListener(MediaControlView control) {
        this.control = control;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        control.userSeeking = true;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // The long cast keeps the product from overflowing; a duration of 240000 at progress
            // 250 gives 60000.
            long newPosition = (control.mediaPlayer.getDuration() * (long) progress) / 1000;
            if (control.positionText != null) {
                control.positionText.setText(control.formatTime((int) newPosition));
            }
        }
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        long newPosition = (control.mediaPlayer.getDuration() * (long) progress) / 1000;
        control.mediaPlayer.seekTo((int) newPosition);

        if (control.positionText != null) {
            control.positionText.setText(control.formatTime((int) newPosition));
        }
        control.userSeeking = false;
    }
}
