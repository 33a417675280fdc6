/*
 * Player control screen. A RpcBatchTask loader polls the device's "impd" "status", and
 * onDataReceived applies each reply in turn to the error panel, input mode, channel selection,
 * transport controls, playlist, titles and cover. User actions from the menu, list clicks, volume
 * keys and the seek bar become "impd" requests that sendCommand enqueues on the same loader.
 * setDisplayState swaps four panels (Info, Playlist, Channel, Error). The helper tasks, callbacks
 * and runnables read and write the package-private fields directly. The channel list and its load
 * task are static, so all instances share them for the life of the process.
 */
package com.dw.wifiaudio;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dw.util.ImageLoader;
import com.dw.util.ListComparer;
import com.dw.widget.MediaControlView;
import com.dw.wifiaudio.channel.ChannelAdapter;
import com.dw.wifiaudio.channel.IndexAdapter;
import com.dw.wifiaudio.network.RpcBatchTask;
import com.dw.wifiaudio.network.RpcRequest;

import java.lang.Character.UnicodeBlock;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaControlFragment extends ServiceStatusFragment implements
        AdapterView.OnItemClickListener
{
    private static final String TAG = MediaControlFragment.class
            .getSimpleName();

    /**
     * Root of the inflated layout; the load tasks post their delayed retries on it.
     */
    View rootView;
    private TextView albumTitleView;
    private TextView errorView;
    ImageView coverView;
    private View songInfoView;
    private ListView playlistView;
    private MediaControlView mediaControlView;

    ImageView volumeIcon;
    private SeekBar volumeSeekBar;
    Toast volumeToast;

    /**
     * Changed only through setDisplayState, which compares against it before touching any view.
     */
    private PanelKind displayState = PanelKind.Info;

    /**
     * Shared by every instance; null means not loaded yet or the last load failed.
     */
    protected static ArrayList channels;

    protected ArrayList playlist;

    String pictureUrl;

    /**
     * Non-null while a channel load runs; loadChannelsIfNeeded and ChannelLoadTask use it to keep
     * at most one load at a time.
     */
    static AsyncTask channelLoadTask;
    AsyncTask playlistLoadTask;
    /**
     * Id of the playlist last loaded; a status carrying a different playlist_id triggers a reload.
     */
    int playlistId;

    ChannelAdapter channelAdapter;
    IndexAdapter playlistAdapter;

    // 0 = Douban, 1 = USB; starts as neither until the first status arrives
    private int inputSource = 2;

    private int channelIndex;
    /**
     * Input requested through the "NEW_CH" argument; applied on the first status, then cleared.
     */
    private Integer pendingInput;

    private ImageLoader imageLoader = new ImageLoader();

    private Runnable showErrorRunnable = new ErrorTimeoutRunnable(this);

    private PlayerControl mediaPlayer = new PlayerControl(this);
    /**
     * Indexed by the status "rc" code; entry 0 is null, so a code of 0 shows no error.
     */
    private static String[] errorMessages;

    private RpcBatchTask dataLoader;

    /**
     * Song id whose cover was last requested over RPC; a new id triggers another get_image call.
     */
    private int songId;

    /**
     * Whether the cover came from the device rather than a URL, so a later song with neither
     * resets to the default drawable.
     */
    private boolean hasPicture;

    static
    {
        errorMessages = new String[] { null, "未知错误", "未插入USB设备", "未找到媒体文件在USB设备", "USB设备已经移除",
                "网络错误", "没有新的曲目，试试其它频道", "已是最后一曲" };
    }

    /**
     * Codes below 0 or at or above the array length give null, the same as no error.
     */
    public static String getErrorMessage(int errno)
    {
        return (errno < errorMessages.length && errno >= 0) ? errorMessages[errno]
                : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Loader id 1; the cast relies on onCreateLoader building a RpcBatchTask.
        dataLoader = (RpcBatchTask) getLoaderManager().initLoader(1, null, this);

        setHasOptionsMenu(true);

        loadChannelsIfNeeded();

        // Arguments are read only on a fresh creation, so a recreated fragment does not request
        // the input change again.
        if(savedInstanceState == null)
        {
            Bundle args = getArguments();
            if(args != null)
            {
                if(args.containsKey("NEW_CH"))
                {
                    pendingInput = Integer.valueOf(args.getInt("NEW_CH"));
                }
            }
        }
    }

    final void loadChannelsIfNeeded()
    {
        // All three must hold: no load running, no list cached and the fragment attached; a retry
        // that fires after detaching does nothing.
        if(channelLoadTask == null && channels == null && isAdded())
        {
            channelLoadTask = new ChannelLoadTask(this).execute();
        }
    }

    @Override
    public android.support.v4.content.Loader onCreateLoader(int id, Bundle args)
    {
        // The status poller: a RpcBatchTask for "impd" "status" with no params and 1000 as its
        // last argument.
        return new RpcBatchTask(getActivity(), "impd", "status", null, 1000);
    }

    public static boolean isCjkChar(char c)
    {
        UnicodeBlock ub = UnicodeBlock.of(c);
        // Counts CJK ideographs, general and CJK punctuation and half-width/full-width forms as
        // acceptable characters for looksGarbled.
        return (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == UnicodeBlock.GENERAL_PUNCTUATION || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
    }

    // True when more than 40% of the remaining characters are neither
    // letters, digits nor CJK characters, i.e. the text looks garbled.
    public static boolean looksGarbled(String title)
    {
        if(title == null || title.length() == 0)
        {
            return false;
        }
        // Whitespace, tabs, returns and newlines are removed.
        String regEx = "\\s*|\t*|\r*|\n*";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(title);
        // Punctuation is removed too, so only letters, digits, symbols and other characters
        // remain; for "A♪♪" 2 of 3 are symbols, 0.67 > 0.4, so it is garbled, while "abc?" leaves
        // no symbols.
        title = m.replaceAll("").replaceAll("\\p{P}", "").trim();
        char[] chars = title.toCharArray();
        float total = chars.length;
        float symbols = 0;
        for(int i = 0; i < chars.length; i++)
        {
            char c = chars[i];
            if(!Character.isLetterOrDigit(c) && !isCjkChar(c))
            {
                ++symbols;
            }
        }
        // If nothing remains, total is 0 and 0/0 is NaN, which compares false, so such a title is
        // not treated as garbled.
        return symbols / total > 0.4;
    }

    @Override
    public void onDataReceived(JSONObject info)
    {
        try
        {
            showErrorCode(info.optInt("rc"));
            applyInputFields(info);
            mediaPlayer.updateState(info.optJSONObject("control"));
            mediaControlView.updateControls();

            // The fallback is the current id, so a status without playlist_id never triggers a
            // reload.
            if(info.optInt("playlist_id", playlistId) != playlistId)
            {
                loadPlaylistIfNeeded();
            }

            JSONObject song = info.optJSONObject("song");

            if(song != null)
            {
                String title = song.optString("title", null);
                String albumTitle = song.optString("album", null);
                String artistName = song.optString("artist", null);

                // With no title, the file name of song_url is used: "/music/a/song.mp3" becomes
                // "song.mp3" and then "song".
                if(title == null)
                {
                    title = song.optString("song_url");
                    int pos = title.lastIndexOf('/');
                    if(pos > 0)
                    {
                        title = title.substring(pos + 1);
                    }
                    pos = title.lastIndexOf('.');
                    if(pos > 0)
                    {
                        title = title.substring(0, pos);
                    }
                }
                // A garbled field leaves the previous text in place; a null field is not garbled,
                // so a missing artist or album clears its text.
                if(!looksGarbled(title))
                    setTitle(title);

                if(!looksGarbled(artistName))
                    setSubtitle(artistName);
                if(!looksGarbled(albumTitle))
                    albumTitleView.setText(albumTitle);

                // The song_id fallback is the current id, so a status without it never counts as a
                // new song.
                handleSongPicture(song.optString("picture_url"),
                        song.optBoolean("has_picture", false),
                        info.optInt("song_id", songId));
                // A missing track gives 0, which selects the first row.
                playlistAdapter.setSelectedPosition(song.optInt("track"));
            }
            else
            {
                albumTitleView.setText(null);
            }
        }
        catch(Exception err)
        {
            // Any exception while applying a status is logged with the raw status and swallowed;
            // the parts applied before it stay as they are.
            Log.e(TAG, "r:" + info.toString());
            err.printStackTrace();
        }
    }

    private void showErrorCode(int rc)
    {
        showError(getErrorMessage(rc));
    }

    private void applyInputFields(JSONObject info)
    {
        // A missing input reads as 0.
        int input = info.optInt("input");
        setInputMode(input);

        // A missing or non-numeric channel keeps the current one.
        setChannelIndex(info.optInt("input_ch", channelIndex));
    }

    public void setInput(int input)
    {
        // Sends nothing when the device is already on that input; otherwise the cached playlist is
        // dropped, which hides the playlist menu entry on the next rebuild.
        if(inputSource != input)
        {
            playlist = null;
            JSONObject params = new JSONObject();
            try
            {
                params.put("input", input);
            }
            catch(JSONException e)
            {
            }
            sendCommand("set", params, "input");
        }
    }

    private void setInputMode(int inputMode)
    {
        // Runs on the first status after creation: if the device reports a different input, a
        // change is requested, and either way the pending value is cleared so it applies once.
        if(pendingInput != null)
        {
            if(inputMode != pendingInput.intValue())
            {
                setInput(pendingInput.intValue());
            }
            pendingInput = null;
        }
        // On an input change the Info panel is shown unless an error is showing, the menu is
        // rebuilt, and the transport capabilities are set: input 0 allows next only, input 1
        // allows next, previous and seek, and other values leave them unchanged.
        if(inputSource != inputMode)
        {
            inputSource = inputMode;
            if(displayState != PanelKind.Error)
            {
                setDisplayState(PanelKind.Info);
            }
            getActivity().supportInvalidateOptionsMenu();

            switch(inputSource)
            {
            case 0:
                showMessage(R.string.title_douban);
                mediaPlayer.canNext = true;
                mediaPlayer.canPrev = false;
                mediaPlayer.canSeek = false;
                break;
            case 1:
                showMessage(R.string.title_usb);
                mediaPlayer.canNext = true;
                mediaPlayer.canPrev = true;
                mediaPlayer.canSeek = true;
                break;
            default:
                break;
            }
        }
    }

    private void setChannelIndex(int index)
    {
        if(channelIndex != index)
        {
            channelIndex = index;
            // If the channel adapter does not exist yet, setDisplayState applies channelIndex when
            // it creates the adapter.
            if(channelAdapter != null)
            {
                channelAdapter.setSelectedId(index);
            }
        }
    }

    @Override
    protected void showToast(String str)
    {
        // Messages go to the error panel instead of a toast; null or empty text returns to the
        // Info panel.
        errorView.setText(str);
        if(TextUtils.isEmpty(str))
        {
            setDisplayState(PanelKind.Info);
        }
        else
        {
            setDisplayState(PanelKind.Error);
        }
    }

    /**
     * Briefly shows a notice such as the name of the new input.
     */
    void showMessage(int resId)
    {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    final void loadPlaylistIfNeeded()
    {
        // Unlike the channel load there is no cached-list check: each call starts a load unless
        // one is running.
        if(playlistLoadTask == null && isAdded())
        {
            playlistLoadTask = new PlaylistLoadTask(this).execute();
        }
    }

    protected void clearEmptyPlaylist()
    {
        // Called after each playlist load so the playlist panel is left when there is nothing to
        // show.
        if(displayState == PanelKind.Playlist)
        {
            if(playlist == null || playlist.size() == 0)
            {
                setDisplayState(PanelKind.Info);
            }
        }
    }

    void setDisplayState(PanelKind state)
    {
        if(displayState != state)
        {
            // All three views are hidden first, and the switch shows only the one for the new
            // state.
            songInfoView.setVisibility(View.GONE);
            playlistView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);

            // When a non-error panel replaces the panel while an error is active,
            // showErrorRunnable brings the error back after 10000 ms; removing it first keeps only
            // one pending.
            if(hasError() && state != PanelKind.Error)
            {
                errorView.removeCallbacks(showErrorRunnable);
                errorView.postDelayed(showErrorRunnable, 10000);
            }
            displayState = state;
            switch(state)
            {
            case Info:
            default:
                songInfoView.setVisibility(View.VISIBLE);
                break;
            case Playlist:
                playlistView.setAdapter(playlistAdapter);
                playlistView.setVisibility(View.VISIBLE);
                break;
            case Channel:
                // The channel adapter is created on first display, seeded with any cached channels
                // and the current index; later loads update it through ChannelLoadTask.
                if(channelAdapter == null)
                {
                    channelAdapter = new ChannelAdapter(getActivity());
                    if(channels != null)
                        channelAdapter.setObjects(channels);
                    channelAdapter.setSelectedId(channelIndex);
                }
                playlistView.setAdapter(channelAdapter);
                playlistView.setVisibility(View.VISIBLE);
                break;
            case Error:
                errorView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    private void handleSongPicture(String url, boolean hasPicture, int songId)
    {
        // Two cover sources: if the device reports a picture, it is fetched over RPC once per song
        // id; otherwise picture_url goes to ImageLoader only when it changes, and an empty URL
        // shows drawable cp.
        if(hasPicture)
        {
            this.hasPicture = true;
            if(songId != this.songId)
            {
                this.songId = songId;
                loadCoverImage();
            }
        }
        else
        {
            // Moving from a device cover to a song with no URL resets the image even when
            // pictureUrl itself is unchanged.
            if(TextUtils.isEmpty(url) && this.hasPicture)
            {
                this.hasPicture = false;
                coverView.setImageResource(R.drawable.cp);
            }
            if(!ListComparer.isEqual(url, pictureUrl))
            {
                pictureUrl = url;
                if(!TextUtils.isEmpty(url))
                {
                    imageLoader.load(url, new CoverImageCallback(this));
                }
                else
                {
                    coverView.setImageResource(R.drawable.cp);
                }
            }
        }
    }

    private void loadCoverImage()
    {
        // The reply goes to CoverResponseListener, which posts the decoded bitmap to coverView.
        serviceClient.getRpcClient().callAsync(
                new RpcRequest("impd", "get_image"),
                new CoverResponseListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View root = rootView = inflater.inflate(
                R.layout.fragment_media_control, container, false);

        mediaControlView = (MediaControlView) root
                .findViewById(R.id.media_control);
        mediaControlView.setMediaPlayer(mediaPlayer);

        albumTitleView = (TextView) root.findViewById(R.id.albumtitle);
        errorView = (TextView) root.findViewById(R.id.err_message);

        coverView = (ImageView) root.findViewById(R.id.image);
        progressView = root.findViewById(R.id.wait);
        songInfoView = root.findViewById(R.id.song_info);

        playlistView = (ListView) root.findViewById(R.id.playlist);
        // The list starts hidden with the playlist adapter; the Playlist and Channel panels swap
        // its adapter in setDisplayState.
        playlistView.setVisibility(View.GONE);

        playlistAdapter = new IndexAdapter(getActivity());
        playlistView.setOnItemClickListener(this);
        playlistView.setAdapter(playlistAdapter);
        return root;
    }

    void sendCommand(String action, String queue)
    {
        sendCommand(action, null, queue);
    }

    void sendCommand(String action, JSONObject params, String queue)
    {
        // Every command targets "impd" and is enqueued on the status loader under the given queue
        // name.
        dataLoader.enqueue(queue, new RpcRequest("impd", action, params));
    }

    private void ensureVolumeToast()
    {
        // Built once; volumeSeekBar and volumeIcon are assigned only here, so onKeyDown calls this
        // before using them.
        if(volumeToast == null)
        {
            Context context = getActivity();
            volumeToast = new Toast(context);
            volumeToast.setDuration(Toast.LENGTH_SHORT);
            volumeToast.setGravity(Gravity.CENTER, 0, 0);
            View view = View.inflate(context, R.layout.volume, null);
            volumeSeekBar = (SeekBar) view.findViewById(R.id.vol_seek);
            volumeIcon = (ImageView) view.findViewById(R.id.icon);
            volumeToast.setView(view);
            volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(
                    this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Volume keys step the level by 1 and clamp it to 0–100: at 100, up gives 101, which is
        // clamped back to 100 and sent again.
        int volume = mediaPlayer.volume;

        switch(keyCode)
        {
        case KeyEvent.KEYCODE_VOLUME_UP:
            volume += 1;
            break;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            volume -= 1;
            break;
        default:
            return super.onKeyDown(keyCode, event);
        }

        // A volume of -1 means the level is not known yet; the key is consumed without sending
        // anything.
        if(mediaPlayer.volume == -1)
        {
            return true;
        }
        else
        {
            if(volume > 100)
            {
                volume = 100;
            }
            else if(volume < 0)
            {
                volume = 0;
            }

            setVolume(volume);

            ensureVolumeToast();
            volumeSeekBar.setProgress(volume);

            if(volume == 0)
            {
                volumeIcon.setImageResource(R.drawable.ic_volume_off_white_24dp);
            }
            else
            {
                volumeIcon.setImageResource(R.drawable.ic_volume_up_white_24dp);
            }
            volumeToast.show();
        }
        return true;
    }

    void setVolume(int volume)
    {
        JSONObject params = new JSONObject();
        try
        {
            params.put("volume", volume);
        }
        catch(JSONException e)
        {
        }
        sendCommand("set", params, "volume");
        // The local value changes at once, so quick key presses each step from the new level.
        mediaPlayer.volume = volume;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.media_controller, menu);

        // The playlist entry appears only with a non-empty playlist, and the channel entry only on
        // input 0 with channels loaded; the menu is rebuilt through supportInvalidateOptionsMenu
        // after those change.
        if(playlist != null && playlist.size() > 0)
        {
            MenuItem item = menu.findItem(R.id.play_list);
            item.setVisible(true);
        }
        if(inputSource == 0 && channels != null
                && channels.size() > 0)
        {
            MenuItem item = menu.findItem(R.id.ch_list);
            item.setVisible(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;

        switch(item.getGroupId())
        {
        // Items in group 1 carry a channel id as their item id; it is sent as a string together
        // with input 0.
        case 1:
        {
            JSONObject params = new JSONObject();
            try
            {
                params.put("input", 0);
                params.put("channel", String.valueOf(item.getItemId()));
            }
            catch(JSONException e)
            {
            }
            sendCommand("set", params, "input");
            break;
        }
        default:
            switch(item.getItemId())
            {
            // Each list entry toggles between its panel and Info.
            case R.id.play_list:
                if(displayState == PanelKind.Playlist)
                {
                    setDisplayState(PanelKind.Info);
                }
                else
                {
                    setDisplayState(PanelKind.Playlist);
                }
                break;
            case R.id.ch_list:
                if(displayState == PanelKind.Channel)
                {
                    setDisplayState(PanelKind.Info);
                }
                else
                {
                    setDisplayState(PanelKind.Channel);
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
            }
        }

        return handled;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id)
    {
        JSONObject params = new JSONObject();
        try
        {
            // In the playlist the row position is the track number; in the channel list the
            // adapter row id is the channel id. Clicks in other panels send nothing.
            switch(displayState)
            {
            case Playlist:
                params.put("track", position);
                sendCommand("play", params, "paly");
                break;
            case Channel:
                params.put("input", 0);
                params.put("channel", String.valueOf(id));
                sendCommand("set", params, "set");
                break;
            }
        }
        catch(JSONException e)
        {
        }

    }
}
