/*
 * Mirrors a remote player's state for a VideoControls widget and forwards control calls as
 * commands through the owning MediaControlFragment. updateState copies the playing flag, duration,
 * position, next/previous abilities and volume from each playback status. A local seek updates the
 * position at once and ignores reported positions for a short while, so the bar does not jump back
 * to a stale value. canSeek is not set by updateState, yet it gates seekTo and both seek-direction
 * answers.
 */
package com.dw.wifiaudio;

import com.dw.widget.VideoControls;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapts a remote player to the VideoControls interface.
 */
class PlayerControl implements VideoControls {

	private int duration;
	private int position;
	private boolean playing;
	final MediaControlFragment owner;
	int volume;
	
	public boolean canSeek;
	public boolean canNext;
	public boolean canPrev;
	
	/**
	 * A System.nanoTime deadline; reported positions are ignored until it has passed.
	 */
	private long seekIgnoreUntil;
	
	PlayerControl(MediaControlFragment owner) {
		this.owner = owner;
		// -1 marks a volume not yet reported; updateState keeps the previous value whenever the
		// key is missing.
		this.volume = -1;
	}
	
	
	@Override
	public void start() {
		owner.sendCommand("play", "song");
	}

	public void updateState(JSONObject playbackState) {
		// A missing state gives an empty string, which counts as not playing.
		playing = playbackState.optString("state").equals("PLAYING");
		duration = playbackState.optInt("duration");

		// Position only updates while playing and not shortly after a local seek
		if (playing && seekIgnoreUntil < System.nanoTime()) {
			position = playbackState.optInt("position");
		}
		
		JSONObject ability = playbackState.optJSONObject("ability");
		// When no ability object arrives, the last known next/previous flags are kept.
		if(ability != null) {
			canNext = ability.optBoolean("can_next");
			canPrev = ability.optBoolean("can_prev");
		}

		volume = playbackState.optInt("volume", volume);
	}

	@Override
	public void seekTo(int position) {
		if (canSeek) {
			// Ignore reported positions for about two seconds
			seekIgnoreUntil = System.nanoTime() + 2112827392L;
			
			JSONObject params = new JSONObject();
			try {
				params.put("position", position);
			} catch (JSONException e) {
				//impossible
			}
			owner.sendCommand("seek", params, "seek");
			// Set locally so getCurrentPosition shows the target right away, before the player
			// reports it.
			this.position = position;
		}
	}

	@Override
	public void pause() {
		owner.sendCommand("pause", "song");
	}

	@Override
	public boolean isPlaying() {
		return playing;
	}

	@Override
	public int getDuration() {
		return duration;
	}

	@Override
	public int getCurrentPosition() {
		return position;
	}

	@Override
	public int getBufferPercentage() {
		// No buffering information is tracked, so this is always 0.
		return 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return canSeek;
	}

	@Override
	public boolean canSeekForward() {
		return canSeek;
	}


	@Override
	public void next() {
		owner.sendCommand("next", "song");
	}


	@Override
	public void previous() {
		owner.sendCommand("prev", "song");
	}


	@Override
	public boolean hasNext() {
		return canNext;
	}


	@Override
	public boolean hasPrevious() {
		return canPrev;
	}


	@Override
	public int getAudioSessionId() {
		return 0;
	}
}
