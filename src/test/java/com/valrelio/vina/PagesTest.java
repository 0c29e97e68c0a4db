/*
 * Drives each content page through taps and touches, then checks what reaches the toy, the sound
 * player and the screen. It covers the home figure and fairy, the story list, the song dialog, the
 * food rows and the clothes gallery.
 */
package com.valrelio.vina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrelio.mm.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class PagesTest extends StartedApp {
	/**
	 * Color.rgb(255, 200, 80), the colour the adapters give the chosen row.
	 */
	static final int CHOSEN = 0xFFFFC850;

	static void touch(View v, int action, float x, float y) {
		// Builds one event whose down and event times are both 0 and which has no meta state.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static int shown(ImageView v) {
		// The resource id that the shown drawable was built from, read through Robolectric's
		// shadow.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	static int background(View v) {
		// Any other background reads as 0, the value of Color.TRANSPARENT, so an unmarked row and
		// a view without a colour background compare the same.
		return v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : 0;
	}

	@Test
	public void homeHeadAndFeetSendTheirCommandsAndAnimate() {
		ViNaMainActivity act = startMain();
		ImageView man = (ImageView) act.findViewById(R.id.ivman);
		int w = man.getWidth(), h = man.getHeight();
		// Touch points are fractions of the figure's height: a tenth is the head, 0.95 the feet
		// and 0.6 a point between them.
		touch(man, MotionEvent.ACTION_DOWN, w / 2, h / 10);
		assertEquals(Arrays.asList("command 1 volume 1.0"), commands());
		idle(1400);
		assertEquals(R.drawable.shy06, shown(man));
		touch(man, MotionEvent.ACTION_DOWN, w / 2, h * 0.95f);
		idle(800);
		// Between the head and the feet nothing happens.
		touch(man, MotionEvent.ACTION_DOWN, w / 2, h * 0.6f);
		assertEquals(Arrays.asList("command 1 volume 1.0", "command 4 volume 1.0"), commands());
		// Leaving the page while the jump runs.
		touch(man, MotionEvent.ACTION_DOWN, w / 2, h * 0.95f);
		tab(2);
		idle(800);
	}

	@Test
	public void draggedFairyFollowsTheFingerAndLeavesSparks() {
		ViNaMainActivity act = startMain();
		View pet = act.findViewById(R.id.ivpet), layout = act.findViewById(R.id.touchlayout);
		touch(pet, MotionEvent.ACTION_DOWN, 0, 0);
		touch(pet, MotionEvent.ACTION_MOVE, 150, 300);
		// The fairy is centred on the finger across and stands just above it.
		assertEquals(150 - pet.getWidth() / 2, pet.getX(), 0);
		assertEquals(300 - pet.getHeight(), pet.getY(), 0);
		Bitmap b = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
		layout.draw(new Canvas(b));
		// A non-zero pixel at the finger point shows that a spark was drawn there.
		assertTrue(b.getPixel(150, 300) != 0);
		// A point below the page leaves the fairy where it was.
		touch(pet, MotionEvent.ACTION_UP, 150, 5000);
		assertEquals(300 - pet.getHeight(), pet.getY(), 0);
	}

	@Test
	@Config(qualifiers = "h1200dp")
	public void storyRowsSendCommandsOrPlayTheirFiles() throws Exception {
		ViNaMainActivity act = startMain();
		tab(2);
		RecyclerView rv = (RecyclerView) act.findViewById(R.id.storyRV);
		View row3 = rv.findViewHolderForAdapterPosition(3).itemView;
		row3.performClick();
		assertEquals(Arrays.asList("command 13 volume 1.0"), commands());
		assertEquals(CHOSEN, background(row3));
		rv.findViewHolderForAdapterPosition(12).itemView.performClick();
		// idle(0) runs what the click posted before the sound is checked.
		idle(0);
		assertPlays("Story_014.mp3");
		// Choosing row 12 clears row 3's mark.
		assertEquals(0, background(rv.findViewHolderForAdapterPosition(3).itemView));
	}

	@Test
	public void songListSendsCommandsOrPlaysSongsAndMarksTheRow() throws Exception {
		ViNaMainActivity act = startMain();
		tab(4);
		ImageView girl = (ImageView) act.findViewById(R.id.ivsonggirl);
		assertTrue(((AnimationDrawable) girl.getBackground()).isRunning());
		act.findViewById(R.id.ivsongmenu).performClick();
		idle(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView list = (ListView) dialog.findViewById(R.id.lvsong);
		assertEquals(22, list.getCount());
		// Row positions are also passed as ids, matching MySongAdapter.getItemId.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(VNStartActivity.mMediaUtil.mPlayer).getState());
		list.performItemClick(list.getChildAt(5), 5, 5);
		assertEquals(Arrays.asList("command 47 volume 1.0"), commands());
		idle(900);
		// After row 5's command and 900 ms, the mark is on row 2, not on row 5.
		assertEquals(CHOSEN, background(list.getChildAt(2)));
		list.performItemClick(null, 15, 15);
		assertPlays("ChildrenSong_016.mp3");
	}

	@Test
	public void foodFliesInWithItsNameAndSoundAndLeavesWithItsCommand() throws Exception {
		ViNaMainActivity act = startMain();
		tab(7);
		RecyclerView rv2 = (RecyclerView) act.findViewById(R.id.mcarrv2), rv4 = (RecyclerView) act.findViewById(R.id.mcarrv4);
		TextView name = (TextView) act.findViewById(R.id.tv_food1);
		rv2.findViewHolderForAdapterPosition(2).itemView.performClick();
		assertEquals(View.INVISIBLE, rv2.getVisibility());
		assertEquals("披萨", name.getText().toString());
		assertPlays("f10.mp3");
		act.findViewById(R.id.ivfoodreturn).performClick();
		// On the food page the return icon raises no exit toast.
		assertNull(ShadowToast.getLatestToast());
		idle(1200);
		// After 1.2 s a touch on rv_layout sends the food's command, and 1.1 s later the row is
		// shown again.
		touch(act.findViewById(R.id.rv_layout), MotionEvent.ACTION_DOWN, 10, 10);
		assertEquals(Arrays.asList("command 72 volume 1.0"), commands());
		idle(1100);
		assertEquals(View.VISIBLE, rv2.getVisibility());
		rv4.scrollToPosition(5);
		// idle(0) lets the scroll lay out position 5 so that its holder exists.
		idle(0);
		rv4.findViewHolderForAdapterPosition(5).itemView.performClick();
		assertEquals("爆米花", name.getText().toString());
	}

	@Test
	public void galleryItemDressesTheDoll() {
		ViNaMainActivity act = startMain();
		tab(1);
		Gallery gallery = (Gallery) act.findViewById(R.id.gyclothes);
		ImageView wear = (ImageView) act.findViewById(R.id.ivwear);
		// The gallery reports far more items than the five clothes, and the tap positions wrap
		// over the five.
		assertEquals(250, gallery.getCount());
		gallery.performItemClick(null, 6, 6);
		assertEquals(R.drawable.clothes2, shown(wear));
		gallery.performItemClick(null, 9, 9);
		assertEquals(R.drawable.clothes5, shown(wear));
	}
}
