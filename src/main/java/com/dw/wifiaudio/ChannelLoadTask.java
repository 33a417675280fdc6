/*
 * Fetches the radio channel list over HTTP on a background thread and hands it to the owning
 * MediaControlFragment. doInBackground delegates to loadChannels, which turns each entry of the
 * JSON "channels" array into a ChannelInfo. onPostExecute passes the result to onChannelsLoaded on
 * the UI thread. The fragment's static channels and channelLoadTask fields are the shared state:
 * the task fills the first and clears the second. A null result means failure and schedules a
 * ChannelRetryRunnable, which re-enters the fragment's loadChannelsIfNeeded.
 */
package com.dw.wifiaudio;

import android.os.AsyncTask;

import com.dw.util.ListFactory;
import com.dw.util.StreamUtils;
import com.dw.wifiaudio.channel.ChannelInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChannelLoadTask extends AsyncTask<Void, Void, ArrayList>
{
    final MediaControlFragment owner;

    ChannelLoadTask(MediaControlFragment owner)
    {
        this.owner = owner;
    }

    protected ArrayList loadChannels(Void... vd)
    {
        ArrayList channels = ListFactory.newArrayList();
        HttpURLConnection urlConnection = null;
        URL url;
        InputStream in = null;

        try
        {
            url = new URL("http://www.douban.com/j/app/radio/channels");

            urlConnection = (HttpURLConnection) url.openConnection();
            in = urlConnection.getInputStream();

            String response = StreamUtils.readFully(in).toString();
            JSONObject json = new JSONObject(response);
            JSONArray jsonChannels = json.getJSONArray("channels");
            for(int i = 0; i < jsonChannels.length(); i++)
            {
                JSONObject ch = jsonChannels.getJSONObject(i);
                channels.add(new ChannelInfo(ch));
            }
        }
        catch(IOException e)
        {
            // Network and JSON errors both end in null, which the caller treats as a failed load.
            return null;
        }
        catch(JSONException e)
        {
            return null;
        }
        finally
        {
            // Disconnect runs on success and on both early returns.
            if(urlConnection != null)
            {
                urlConnection.disconnect();
            }
        }

        // An empty array also yields null, so callers only ever see a non-empty list or null, and
        // an empty reply is retried like a failure.
        return channels.size() == 0 ? null : channels;
    }

    protected void onChannelsLoaded(ArrayList channels)
    {
        owner.channels = channels;
        // Cleared even when the fragment is detached, so a later loadChannelsIfNeeded can start a
        // fresh load.
        owner.channelLoadTask = null;
        if(owner.isAdded())
        {
            if(channels == null) // failed to load
            {
                // Retries after 3000 ms; channels is still null, so loadChannelsIfNeeded will pass
                // its guard.
                owner.rootView.postDelayed(new ChannelRetryRunnable(this),
                        3000);
            }
            else
            {
                if(owner.channelAdapter != null)
                {
                    owner.channelAdapter.setObjects(channels);
                }
                owner.getActivity().supportInvalidateOptionsMenu();
            }
        }
    }

    @Override
    protected ArrayList doInBackground(Void... vd)
    {
        return loadChannels(vd);
    }

    @Override
    protected void onPostExecute(ArrayList result)
    {
        onChannelsLoaded(result);
    }
}
