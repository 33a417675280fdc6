package com.dw.widget;

import android.widget.MediaController;

/**
 * Media control surface that also reports and toggles its controls' visibility and fullscreen
 * state.
 */
public interface VideoControls extends MediaController.MediaPlayerControl {
    void showControls();

    void hideControls();

    boolean isControlsShown();

    boolean isFullscreen();
}
