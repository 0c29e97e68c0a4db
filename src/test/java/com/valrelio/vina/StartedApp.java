/*
 * Base for Robolectric tests that start the app from its splash screen. Before each test, host
 * resets the static state and sets how the shadow media player describes files. startMain runs the
 * splash, moves the main looper clock on and opens the main activity with the intent the splash
 * started. The other helpers need startMain to run first: they click tabs, find fragments, read
 * the commands logged under ComAir5 and check which asset the shared player is playing.
 */
package com.valrelio.vina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a person does, at VNStartActivity, and does the host's part: media info for
 * the player, and the activity that the splash asks for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class StartedApp {
	ActivityController<VNStartActivity> splash;
	ActivityController<ViNaMainActivity> main;

	@Before
	public void host() {
		// A fresh process: the statics start as the classes give them.
		ViNaMainActivity.index = 0;
		SongFrag.index = -1;
		PuzzleFrag.isPuzzle = PuzzleFrag.isAni = PuzzleFrag.isCountD = false;
		// Every data source lasts 500 ms and prepares with no delay, so playback starts at once
		// and ends after 500 ms of looper time.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// An asset is told apart by its place in the resource package.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
	}

	ViNaMainActivity startMain() {
		splash = Robolectric.buildActivity(VNStartActivity.class).setup();
		// Gives the splash 1500 ms of main looper time; if it has started nothing by then, the
		// next line gives null.
		idle(1500);
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		main = Robolectric.buildActivity(ViNaMainActivity.class, next).setup();
		idle(0);
		return main.get();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void tab(int slot) {
		((ViewGroup) main.get().findViewById(com.valrelio.mm.R.id.mtabs)).getChildAt(slot).performClick();
		idle(0);
	}

	<T extends Fragment> T page(Class<T> c) {
		for (Fragment f : main.get().getSupportFragmentManager().getFragments())
			if (f.getClass() == c)
				return c.cast(f);
		// The match is on the exact class, so subclasses are not found; null if no such fragment
		// is attached.
		return null;
	}

	static List<String> commands() {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ComAir5"))
			out.add(item.msg);
		return out;
	}

	static void assertPlays(String asset) throws Exception {
		AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getAssets().openFd(asset);
		fd.close();
		MediaPlayer player = VNStartActivity.mMediaUtil.mPlayer;
		// Both sides are built with the host's transform, so this matches only a player opened on
		// an asset at that same offset.
		assertEquals(DataSource.toDataSource("asset@" + fd.getStartOffset()), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
	}
}
