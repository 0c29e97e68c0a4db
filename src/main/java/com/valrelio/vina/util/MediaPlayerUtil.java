/*
 * Wraps one MediaPlayer that every caller shares, so starting a sound cuts off whatever was
 * playing.
 */
package com.valrelio.vina.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The one player shared by every page. It plays sound files from the app's assets.
 */
public class MediaPlayerUtil {
	public MediaPlayer mPlayer = new MediaPlayer();
	private AssetManager assets;

	public MediaPlayerUtil(Context c) {
		assets = c.getAssets();
	}

	/**
	 * Plays fileName from its start, whatever the player did before (callers may have stopped it).
	 */
	public void play(String fileName, boolean b) {
		try {
			AssetFileDescriptor fd = assets.openFd(fileName);
			// reset() puts the player back in its idle state, the only state in which
			// setDataSource is accepted.
			mPlayer.reset();
			mPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void pause() {
		// The player is paused only while it is playing, because MediaPlayer treats pause in its
		// idle or stopped states as an error.
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}
}
