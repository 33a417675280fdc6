package com.dw.widget;

import android.widget.MediaController;

/**
 * Media control surface that can also skip to the next or previous track and tells whether it can.
 */
public interface VideoControls extends MediaController.MediaPlayerControl {
    void next();

    void previous();

    boolean hasNext();

    boolean hasPrevious();
}
