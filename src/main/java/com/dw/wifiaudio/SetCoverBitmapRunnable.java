/*
 * Carries a bitmap decoded by CoverResponseListener and sets it on the fragment's cover view when
 * the posted runnable runs; a null bitmap clears the image.
 */
package com.dw.wifiaudio;

import android.graphics.Bitmap;

class SetCoverBitmapRunnable implements Runnable
{
    final CoverResponseListener listener;
    private final Bitmap bitmap;

    SetCoverBitmapRunnable(CoverResponseListener listener, Bitmap bitmap)
    {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run()
    {
        listener.owner.coverView.setImageBitmap(bitmap);
    }
}
