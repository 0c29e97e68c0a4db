/*
 * Checks the app's frame through StartedApp's helpers: the splash hand-off, restoring after the
 * process ends, switching tabs, the two-press exit by return icon and by Back, pausing sound when
 * the screen is left, and the plain animals and record pages.
 */
package com.valrelio.vina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.valrelio.mm.R;
import com.valrelio.vina.util.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class FrameTest extends StartedApp {

	@Test
	public void splashOpensTheMainScreenAndFinishes() {
		ViNaMainActivity act = startMain();
		assertTrue(splash.get().isFinishing());
		assertTrue(act.findViewById(R.id.ivman).isShown());
	}

	@Test
	public void mainScreenRestoredInANewProcessRunsTheSplashFirst() {
		startMain();
		Bundle saved = new Bundle();
		main.saveInstanceState(saved);
		// The process ends: the statics start again as the classes give them.
		VNStartActivity.mMediaUtil = null;
		MyApplication.ScreenW = 0;
		MyApplication.iconSizeParams = null;
		// create(saved) acts as the system rebuilding the screen from its saved state.
		ViNaMainActivity again = Robolectric.buildActivity(ViNaMainActivity.class).create(saved).get();
		assertTrue(again.isFinishing());
		assertEquals(VNStartActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabShowsItsPageScalesTheIconsColoursTheStripAndClicks() throws Exception {
		ViNaMainActivity act = startMain();
		tab(3);
		assertEquals(3, ((ViewPager) act.findViewById(R.id.viewpager)).getCurrentItem());
		assertTrue(page(PuzzleFrag.class).isRun);
		// Tab icons are found by ids equal to their slot numbers; the selected icon is at full
		// scale and the others at 0.8.
		ImageView puzzle = (ImageView) act.findViewById(3), home = (ImageView) act.findViewById(0);
		assertEquals(1.0f, puzzle.getScaleX(), 0);
		assertEquals(0.8f, home.getScaleX(), 0);
		assertEquals(0xFF68D1D1, ((ColorDrawable) act.findViewById(R.id.mtabs).getBackground()).getColor());
		assertPlays("click_button.mp3");
	}

	@Test
	public void twoReturnPressesWithinTwoSecondsSendCommandZero() {
		ViNaMainActivity act = startMain();
		act.findViewById(R.id.ivmainreturn).performClick();
		assertEquals("Click exit again", ShadowToast.getTextOfLatestToast());
		assertTrue(commands().isEmpty());
		// Half a second is inside the two-second window, so the next press counts as the second.
		idle(500);
		act.findViewById(R.id.ivmainreturn).performClick();
		// The exit runs 1 s later; the clock stops before it, or it would end this JVM.
		assertEquals(Arrays.asList("command 0 volume 1.0"), commands());
	}

	@Test
	public void backTwiceWithinTwoSecondsSendsCommandZero() {
		ViNaMainActivity act = startMain();
		for (int press = 0; press < 2; press++) {
			act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			// Even the second press leaves the activity open, because the exit itself runs later.
			assertFalse(act.isFinishing());
			assertEquals("Click exit again", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(Arrays.asList("command 0 volume 1.0"), commands());
	}

	@Test
	public void returnPressesTwoSecondsApartOnlyToast() {
		ViNaMainActivity act = startMain();
		act.findViewById(R.id.ivmainreturn).performClick();
		// 2.1 s is past the window, so the next press starts over; reset() makes the toast check
		// see only that press.
		idle(2100);
		ShadowToast.reset();
		act.findViewById(R.id.ivmainreturn).performClick();
		assertEquals("Click exit again", ShadowToast.getTextOfLatestToast());
		assertTrue(commands().isEmpty());
	}

	@Test
	public void leavingTheMainScreenPausesTheSound() {
		startMain();
		// The tab click starts a sound, so the player is playing when pause() runs, and
		// MediaPlayerUtil.pause acts only then.
		tab(1);
		main.pause();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(VNStartActivity.mMediaUtil.mPlayer).getState());
	}

	@Test
	public void animalsAndRecordPagesShowAndCanBeLeft() {
		ViNaMainActivity act = startMain();
		for (int slot = 5; slot <= 6; slot++) {
			tab(slot);
			AniFrag page = slot == 5 ? page(AniFrag.class) : page(RecordFrag.class);
			ImageView back = (ImageView) page.getView().findViewById(R.id.ivpagereturn);
			// The icon has the shared size only because the page was created while its own slot
			// was selected.
			assertEquals(MyApplication.iconSizeParams, back.getLayoutParams());
			ShadowToast.reset();
			back.performClick();
			assertEquals("Click exit again", ShadowToast.getTextOfLatestToast());
			// Waiting past the window keeps the next slot's press a first press, so no exit
			// command is sent.
			idle(2100);
		}
		assertFalse(commands().contains("command 0 volume 1.0"));
	}
}
