/*
 * Runs a four-piece swap puzzle on the puzzle page. onCreate wires the views only when slot 3 is
 * selected and builds backANI, whose end listener resets the screen. onClick sends the picture tap
 * to startPuzzle and piece taps to a two-tap swap. startPuzzle shuffles order and starts a timer
 * whose callbacks do nothing once isCountD is cleared or the timer is replaced. The static flags
 * are reset both by backANI's end and by onDestroyView.
 */
package com.valrelio.vina;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrelio.mm.R;
import com.valrelio.vina.util.MyApplication;

import java.util.Random;

/**
 * Puzzle page, slot 3. Tapping the picture starts a puzzle: its four pieces shuffled in a 2 x 2
 * grid and a 60 s countdown. Tapping one piece and then another swaps them. The puzzle ends when
 * every piece is in place, when the countdown runs out, or by the return icon
 * (ViNaMainActivity.ivReturn); each end plays backANI, which takes the puzzle off the screen.
 */
@SuppressLint("InflateParams")
public class PuzzleFrag extends Fragment implements View.OnClickListener {
	/**
	 * Static, so they outlive a fragment instance and can be read from other classes: isPuzzle
	 * while a puzzle is up, isAni while backANI runs, isCountD while the timer may still act.
	 */
	public static boolean isPuzzle = false, isAni = false, isCountD = false;
	public CountDownTimer countDTD;
	public ObjectAnimator backANI;
	private View mMainView, puzzleLayout;
	private ImageView ivReturn, ivPic;
	private TextView tvCount;
	private ImageView[] pieces = new ImageView[4];
	private int[] cellIds = { R.id.piece0, R.id.piece1, R.id.piece2, R.id.piece3 };
	private int[] pieceIds = { R.drawable.piece1, R.drawable.piece2, R.drawable.piece3, R.drawable.piece4 };
	// order[cell] is the piece shown in that cell; the puzzle is solved when order[cell] == cell.
	private int[] order = { 0, 1, 2, 3 };
	/**
	 * Cell of the first tapped piece, or -1 when no piece is chosen.
	 */
	private int chosen = -1;
	private Random random = new Random();
	boolean isRun = false;

	@Override
	public void onClick(View v) {
		if (v == ivPic) {
			startPuzzle();
			return;
		}
		// Piece taps are ignored while backANI slides the puzzle away.
		if (isAni)
			return;
		// Here v is always one of the four pieces, since only they and ivPic carry this listener,
		// so the search ends inside the array.
		int cell = 0;
		while (pieces[cell] != v)
			cell++;
		if (chosen < 0) {
			chosen = cell;
			v.setAlpha(0.5f);
			return;
		}
		// Tapping the chosen piece again swaps a cell with itself, which only clears the choice.
		pieces[chosen].setAlpha(1f);
		swap(chosen, cell);
		chosen = -1;
		showPieces();
		VNStartActivity.mMediaUtil.play("click_touch.wav", true);
		if (isSolved())
			endPuzzle();
	}

	private void startPuzzle() {
		isPuzzle = true;
		isCountD = true;
		// Fisher-Yates shuffle of the previous order. It is repeated while the result comes out
		// solved, which happens on one try in 24, so a puzzle never starts already solved.
		do {
			for (int i = order.length - 1; i > 0; i--)
				swap(i, random.nextInt(i + 1));
		} while (isSolved());
		showPieces();
		// Hiding ivPic keeps touches off it until backANI's end shows it again.
		ivPic.setVisibility(View.INVISIBLE);
		puzzleLayout.setVisibility(View.VISIBLE);
		// A timer that a tab click has dropped (countDTD = null) or a newer puzzle has replaced
		// stops counting.
		countDTD = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Shows the whole seconds left, rounded down: 30000 ms left shows 30, as
				// PuzzleTest checks after 30 s.
				if (isCountD && countDTD == this)
					tvCount.setText(String.valueOf(millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				if (isCountD && countDTD == this)
					endPuzzle();
			}
		}.start();
	}

	// Ends the puzzle the way the return icon does.
	private void endPuzzle() {
		// Clearing isCountD makes the timer's later ticks and finish do nothing, so a puzzle that
		// is solved early is not ended a second time.
		isCountD = false;
		isAni = true;
		backANI.start();
	}

	private void swap(int a, int b) {
		int t = order[a];
		order[a] = order[b];
		order[b] = t;
	}

	private boolean isSolved() {
		for (int i = 0; i < order.length; i++)
			if (order[i] != i)
				return false;
		return true;
	}

	private void showPieces() {
		for (int i = 0; i < pieces.length; i++)
			pieces[i].setImageResource(pieceIds[order[i]]);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainView = getActivity().getLayoutInflater().inflate(R.layout.puzzle_activity, null);
		// Views are wired only when the puzzle page (slot 3) is selected.
		if (ViNaMainActivity.index == 3) {
			isRun = true;
			ivReturn = (ImageView) mMainView.findViewById(R.id.ivpuzzlereturn);
			ivReturn.setLayoutParams(MyApplication.iconSizeParams);
			ivPic = (ImageView) mMainView.findViewById(R.id.ivpuzzlepic);
			ivPic.setOnClickListener(this);
			tvCount = (TextView) mMainView.findViewById(R.id.tvcountdown);
			puzzleLayout = mMainView.findViewById(R.id.puzzlelayout);
			for (int i = 0; i < pieces.length; i++) {
				pieces[i] = (ImageView) mMainView.findViewById(cellIds[i]);
				pieces[i].setOnClickListener(this);
			}
			// Slides the puzzle right by the screen width over one second, so
			// MyApplication.ScreenW must already be set.
			backANI = ObjectAnimator.ofFloat(puzzleLayout, "TranslationX", 0, MyApplication.ScreenW)
					.setDuration(1000);
			backANI.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
					puzzleLayout.setVisibility(View.INVISIBLE);
					puzzleLayout.setTranslationX(0);
					ivPic.setVisibility(View.VISIBLE);
					tvCount.setText("");
					// A piece chosen when the puzzle ended is let go.
					if (chosen >= 0)
						pieces[chosen].setAlpha(1f);
					chosen = -1;
					isPuzzle = false;
					isAni = false;
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeView(mMainView);
		}
		return mMainView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Ends a running puzzle with its page.
		if (isRun) {
			// Listeners are removed first because cancel() also ends the animation, and the end
			// listener would then touch views that are about to be nulled.
			backANI.removeAllListeners();
			backANI.cancel();
			backANI = null;
			if (countDTD != null)
				countDTD.cancel();
			// Setting countDTD to null also makes the timer's countDTD == this check fail.
			countDTD = null;
			isPuzzle = false;
			isAni = false;
			isCountD = false;
			chosen = -1;
			ivPic.setOnClickListener(null);
			for (int i = 0; i < pieces.length; i++) {
				pieces[i].setOnClickListener(null);
				pieces[i] = null;
			}
			ivPic = null;
			ivReturn = null;
			tvCount = null;
			puzzleLayout = null;
			isRun = false;
		}
	}
}
