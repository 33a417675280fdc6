/*
 * Click handler for media control buttons. By view id, it calls previous or next on the control's
 * player or asks the control to toggle playback, and it ignores every click while the control has
 * no player.
 */
package com.dw.widget;

import android.view.View;

import com.dw.wifiaudio.R;

class PlaybackClickListener implements View.OnClickListener {
    final MediaControlView control;

    PlaybackClickListener(MediaControlView control) {
        this.control = control;
    }

    @Override
    public void onClick(View v) {
        VideoControls mediaPlayer = control.mediaPlayer;
        if (mediaPlayer == null) {
            return;
        }

        // Views with any other id are ignored.
        switch (v.getId()) {
        case R.id.prev:
            mediaPlayer.previous();
            break;
        case R.id.next:
            mediaPlayer.next();
            break;
        case R.id.play:
            control.togglePlayback();
            break;
        }
    }
}
