/*
 * Plays the puzzle through its views and ends it three ways: by the return icon, by solving it
 * with swaps and by the countdown. cells and pieces repeat PuzzleFrag's cell ids and picture ids.
 */
package com.valrelio.vina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.valrelio.mm.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PuzzleTest extends StartedApp {
	int[] cells = { R.id.piece0, R.id.piece1, R.id.piece2, R.id.piece3 };
	int[] pieces = { R.drawable.piece1, R.drawable.piece2, R.drawable.piece3, R.drawable.piece4 };

	ImageView startPuzzle() {
		startMain();
		tab(3);
		ImageView picture = (ImageView) main.get().findViewById(R.id.ivpuzzlepic);
		picture.performClick();
		assertTrue(PuzzleFrag.isPuzzle);
		return picture;
	}

	/**
	 * Every piece is in some cell, so the loop returns before c passes 3.
	 */
	int cellOf(int piece) {
		for (int c = 0; ; c++)
			if (PagesTest.shown((ImageView) main.get().findViewById(cells[c])) == pieces[piece])
				return c;
	}

	@Test
	public void returnDuringAPuzzlePlaysTheBackAnimationInsteadOfCountingTowardExit() {
		ImageView picture = startPuzzle();
		ImageView chosen = (ImageView) main.get().findViewById(cells[0]);
		chosen.performClick();
		// During a puzzle the return icon plays backANI instead of the exit toast, and a second
		// press while backANI runs raises no toast either.
		main.get().findViewById(R.id.ivpuzzlereturn).performClick();
		assertNull(ShadowToast.getLatestToast());
		assertTrue(PuzzleFrag.isAni);
		assertTrue(page(PuzzleFrag.class).backANI.isRunning());
		main.get().findViewById(R.id.ivpuzzlereturn).performClick();
		assertNull(ShadowToast.getLatestToast());
		// 1.1 s covers backANI's one second.
		idle(1100);
		assertTrue(picture.isShown());
		assertFalse(PuzzleFrag.isPuzzle);
		// The piece chosen before the return is let go: a new puzzle's first tap only chooses.
		assertEquals(1f, chosen.getAlpha(), 0);
		picture.performClick();
		int before = PagesTest.shown(chosen);
		chosen.performClick();
		assertEquals(before, PagesTest.shown(chosen));
		main.get().findViewById(R.id.ivpuzzlereturn).performClick();
		idle(1100);
		// Back on the idle page, the return icon counts toward exit again.
		main.get().findViewById(R.id.ivpuzzlereturn).performClick();
		assertEquals("Click exit again", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void swapsThatPutEveryPieceInPlaceEndThePuzzle() throws Exception {
		ImageView picture = startPuzzle();
		for (int piece = 0; piece < 4; piece++) {
			int from = cellOf(piece);
			if (from == piece)
				continue;
			int displaced = PagesTest.shown((ImageView) main.get().findViewById(cells[piece]));
			// Tapping the piece's home cell and then its current cell puts the piece home and
			// moves the displaced picture into from.
			main.get().findViewById(cells[piece]).performClick();
			main.get().findViewById(cells[from]).performClick();
			assertEquals(displaced, PagesTest.shown((ImageView) main.get().findViewById(cells[from])));
			assertPlays("click_touch.wav");
		}
		// The last swap solved the puzzle, and solving started backANI.
		assertTrue(PuzzleFrag.isAni);
		idle(1100);
		assertTrue(picture.isShown());
		assertFalse(PuzzleFrag.isPuzzle);
	}

	@Test
	public void theCountdownEndsThePuzzle() {
		ImageView picture = startPuzzle();
		idle(30000);
		assertEquals("30", ((TextView) main.get().findViewById(R.id.tvcountdown)).getText().toString());
		// 61.1 s in all: the timer finishes at 60 s and backANI takes one second more.
		idle(31100);
		assertTrue(picture.isShown());
		assertFalse(PuzzleFrag.isPuzzle);
	}
}
