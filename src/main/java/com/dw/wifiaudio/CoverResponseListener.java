/*
 * Handles the reply to the "get_image" RPC. A zero code with data carries a Base64 "image" string,
 * which is decoded into a Bitmap. The bitmap is then handed to the cover view through a posted
 * SetCoverBitmapRunnable. Replies with a nonzero code or no data change nothing.
 */
package com.dw.wifiaudio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.dw.wifiaudio.network.RpcCallback;
import com.dw.wifiaudio.network.RpcResponse;

import org.json.JSONObject;

class CoverResponseListener implements RpcCallback
{
    final MediaControlFragment owner;

    CoverResponseListener(MediaControlFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResponse(RpcResponse response)
    {
        if(response.code == 0)
        {
            JSONObject rsp = response.data;
            if(rsp != null)
            {
                String imgData = rsp.optString("image");
                if(imgData != null)
                {
                    byte[] buffer = Base64.decode(imgData, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0,
                            buffer.length);
                    // The bitmap is applied through post so the view is changed on its UI thread;
                    // decodeByteArray gives null for bytes that are not an image, and that null is
                    // passed on.
                    owner.coverView.post(new SetCoverBitmapRunnable(this, bitmap));
                }
            }

        }
    }
}
