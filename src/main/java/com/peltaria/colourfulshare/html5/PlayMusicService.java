/*
 * Wraps a MediaPlayer that plays one network track, NetMusicItem's url, on a loop. The constructor
 * sets the source and starts preparing asynchronously. onPrepared marks the state prepared and
 * runs the registered callback, and play, pause, stop and destroy then move the state along. state
 * mirrors the player's own states and stays null if setting the source throws.
 */
package com.peltaria.colourfulshare.html5;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.peltaria.colourfulshare.model.NetMusicItem;

import java.io.IOException;

public class PlayMusicService implements MediaPlayer.OnPreparedListener{
	
	public enum State {
		idle,
		initialized,
		prepared, 
		started,
		paused,
		playbackCompleted,
		stopped,
		end
	}
	
	public interface OnPrepareCallBack{
		void onPrepared();
	}
	
	private NetMusicItem netMusicItem;
	private State state;
	private MediaPlayer player;
	private OnPrepareCallBack onPrepareCallBack;
	
	public void setOnPreparedCallBack(OnPrepareCallBack callBack) {
		onPrepareCallBack = callBack;
	}
	
	public NetMusicItem getNetMusicItem() {
		return netMusicItem;
	}
	
	public State getState() {
		return state;
	}
	
	public PlayMusicService(Context context,NetMusicItem netMusicItem) {
		this.netMusicItem = netMusicItem;

		if(player == null) {
			player = new MediaPlayer();
			try {
				player.setDataSource(context, Uri.parse(netMusicItem.url));
				// State is set only after setDataSource succeeds; on IOException it stays null, so
				// play never starts this player.
				state = State.initialized;
				player.setLooping(true);
				player.prepareAsync();
				player.setOnPreparedListener(this);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void destroy() {
		// Marked end before release, so play, which needs prepared or paused, no longer acts.
		state = State.end;
		if(player != null) {
			// release() ends a player in any state; stop() would throw on one still idle or
			// preparing, so only a playing one is stopped first.
			if(player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
	}
	
	public void stop() {
		if(player != null) {
			player.seekTo(0);
			player.stop();
			state = State.stopped;
		}
	}
	
	public void pause() {
		if(player != null) {
			// Acts only on a playing, started player, so a second pause call does nothing.
			if(player.isPlaying() && state == State.started) {
				player.pause();
				state = State.paused;
			}
		}
	}
	
	public void play() {
		// Starts only from prepared or paused; calls while started, stopped or still preparing do
		// nothing.
		if(state == State.prepared || state == State.paused) {
			if(player != null && !player.isPlaying()) {
				player.start();
				state = State.started;
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		state = State.prepared;
		if(onPrepareCallBack != null) {
			onPrepareCallBack.onPrepared();
		}
	}

}
