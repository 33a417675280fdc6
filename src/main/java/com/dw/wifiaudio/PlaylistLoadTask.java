/*
 * Loads the device playlist for MediaControlFragment in the background. loadPlaylist calls the
 * blocking "impd" "playlist" RPC, records the reply's id and converts each entry to a TrackInfo.
 * onPlaylistLoaded stores the list and id in the fragment, refreshes the adapter and menu, and
 * schedules a PlaylistRetryRunnable on failure. Clearing the fragment's playlistLoadTask here lets
 * the next load start.
 */
package com.dw.wifiaudio;

import android.os.AsyncTask;

import com.dw.util.ListFactory;
import com.dw.wifiaudio.channel.TrackInfo;
import com.dw.wifiaudio.network.RpcResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the device playlist over a blocking RPC call. An RPC failure yields null: the list shown
 * stays and the fetch is tried again.
 */
class PlaylistLoadTask extends AsyncTask<Void, Void, ArrayList>
{
    /**
     * Read on the background thread and copied to the fragment only after a successful load.
     */
    int playlistId;
    final MediaControlFragment owner;

    PlaylistLoadTask(MediaControlFragment owner)
    {
        this.owner = owner;
    }

    protected ArrayList loadPlaylist(Void... params)
    {
        ArrayList playlist = null;
        RpcResponse rsp = owner.serviceClient.getRpcClient().call("impd",
                "playlist", null);
        if(rsp != null && rsp.code == 0)
        {
            // Any zero-code reply gives a list, possibly empty, so only a null response or a
            // nonzero code produces null and a retry.
            playlist = ListFactory.newArrayList();
            JSONObject rspData = rsp.data;
            if(rspData != null)
            {
                playlistId = rspData.optInt("id");
                JSONArray jsonItems = rspData.optJSONArray("playlist");
                if(jsonItems != null)
                {
                    // A malformed entry stops the loop but keeps the items converted before it.
                    try
                    {
                        for(int i = 0; i < jsonItems.length(); ++i)
                        {
                            playlist.add(new TrackInfo(jsonItems
                                    .getJSONObject(i)));
                        }
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                    }

                }
            }
        }
        return playlist;
    }

    protected void onPlaylistLoaded(ArrayList playlist)
    {
        if(playlist != null)
            owner.playlist = playlist;
        owner.playlistLoadTask = null;
        if(owner.isAdded())
        {
            if(playlist == null) // failed to load
            {
                owner.rootView.postDelayed(new PlaylistRetryRunnable(this),
                        3000);
            }
            else
            {
                // owner.playlist is the list just stored, and the id is copied so the next status
                // with this playlist_id causes no reload.
                owner.playlistAdapter.setObjects(owner.playlist);
                owner.playlistId = playlistId;
                owner.getActivity().supportInvalidateOptionsMenu();
            }
            // Runs after both outcomes, so an empty or missing playlist moves the playlist panel
            // back to Info.
            owner.clearEmptyPlaylist();
        }
    }

    @Override
    protected ArrayList doInBackground(Void... params)
    {
        return loadPlaylist(params);
    }

    @Override
    protected void onPostExecute(ArrayList result)
    {
        onPlaylistLoaded(result);
    }
}
