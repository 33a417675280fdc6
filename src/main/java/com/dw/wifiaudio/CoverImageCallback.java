/*
 * Receives a cover bitmap downloaded by ImageLoader and shows it in the fragment's cover view.
 */
package com.dw.wifiaudio;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dw.util.ImageCallback;

class CoverImageCallback implements ImageCallback
{
    final MediaControlFragment owner;

    CoverImageCallback(MediaControlFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap)
    {
        // Skipped once pictureUrl has been cleared, so a late download cannot replace the default
        // cover that was set for a song without a picture.
        if(!TextUtils.isEmpty(owner.pictureUrl))
        {
            owner.coverView.setImageBitmap(bitmap);
        }
    }
}
