/*
 * Inflates the transport layout into itself and wires one shared click listener to the three
 * buttons and a SeekProgressListener to the bar. updateControls pulls duration, position, playing
 * state and the previous, next and seek abilities from the VideoControls and shows them.
 * setMediaPlayer runs it once, and it has to be called again for the display to follow the player.
 */
package com.dw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dw.wifiaudio.R;

/**
 * Transport bar for a VideoControls player: previous, play/pause and next buttons, a seek bar in
 * thousandths of the duration, and the position and duration texts.
 */
public class MediaControlView extends LinearLayout {
    VideoControls mediaPlayer;
    TextView positionText;
    boolean userSeeking;

    private TextView durationText;
    private SeekBar seekBar;
    private Button playButton;
    private View prevButton;
    private View nextButton;

    public MediaControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.media_control, this);
        positionText = (TextView) findViewById(R.id.position);
        durationText = (TextView) findViewById(R.id.duration);
        seekBar = (SeekBar) findViewById(R.id.seek);
        // The bar runs 0 to 1000, so its progress is thousandths of the duration, not
        // milliseconds.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekProgressListener(this));

        View.OnClickListener listener = new PlaybackClickListener(this);
        prevButton = findViewById(R.id.prev);
        playButton = (Button) findViewById(R.id.play);
        nextButton = findViewById(R.id.next);
        prevButton.setOnClickListener(listener);
        playButton.setOnClickListener(listener);
        nextButton.setOnClickListener(listener);
    }

    public void setMediaPlayer(VideoControls mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        updateControls();
    }

    /**
     * Shows the player's state; the bar and the position text are left alone during a drag.
     */
    public void updateControls() {
        // With no player set nothing is read, and the controls keep what they last showed.
        if (mediaPlayer == null) {
            return;
        }
        int duration = mediaPlayer.getDuration();
        int position = mediaPlayer.getCurrentPosition();
        playButton.setText(mediaPlayer.isPlaying() ? R.string.pause : R.string.play);
        prevButton.setEnabled(mediaPlayer.hasPrevious());
        nextButton.setEnabled(mediaPlayer.hasNext());
        // A duration of zero or less disables seeking and also keeps the division below from
        // dividing by zero.
        seekBar.setEnabled(duration > 0 && mediaPlayer.canSeekForward());
        durationText.setText(formatTime(duration));
        if (!userSeeking) {
            // The product is taken as a long so long positions do not overflow int; position 90000
            // of duration 360000 gives 250.
            seekBar.setProgress(duration > 0 ? (int) (position * 1000L / duration) : 0);
            positionText.setText(formatTime(position));
        }
    }

    void togglePlayback() {
        // Pauses only when the player allows pausing; otherwise start is called, even while it is
        // already playing.
        if (mediaPlayer.isPlaying() && mediaPlayer.canPause()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }

    /**
     * Milliseconds as m:ss, or h:mm:ss from one hour on.
     */
    String formatTime(int ms) {
        // Truncated to whole seconds: 59999 ms shows as 0:59.
        int seconds = ms / 1000;
        if (seconds >= 3600) {
            // 3725000 ms is 3725 s: 1 hour, 62 % 60 = 2 minutes, 5 seconds, shown as 1:02:05.
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        // Minutes are not wrapped below an hour, so 125000 ms gives 2:05.
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
