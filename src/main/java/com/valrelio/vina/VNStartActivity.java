/*
 * Splash activity that must run before the main screen. It creates the shared MediaPlayerUtil and
 * stores the screen size and a standard icon size in MyApplication's static fields. After 600 ms
 * it runs an 800 ms animation that swaps the background of the start button image through four
 * drawables. When the animation ends, it opens ViNaMainActivity and finishes itself.
 */
package com.valrelio.vina;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrelio.mm.R;
import com.valrelio.vina.util.MediaPlayerUtil;
import com.valrelio.vina.util.MyApplication;

public class VNStartActivity extends Activity {

	/**
	 * Static player shared by all pages; ViNaMainActivity treats null here as a sign that this
	 * screen has not run.
	 */
	public static MediaPlayerUtil mMediaUtil;
	public static MyApplication app = new MyApplication();
	Intent it;
	public ImageView iv;
	ObjectAnimator oa;
	private RelativeLayout.LayoutParams lparams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startactivity);
		iv = (ImageView) findViewById(R.id.button2);

		mMediaUtil = new MediaPlayerUtil(this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		MyApplication.ScreenW = metrics.widthPixels;
		MyApplication.ScreenH = metrics.heightPixels;
		// The icon side is the screen width divided by 10.5, e.g. 1050 px gives 100x100.
		MyApplication.iconSizeParams = new RelativeLayout.LayoutParams((int) (MyApplication.ScreenW / 10.5f),
				(int) (MyApplication.ScreenW / 10.5f));
		// For a 1080-wide screen: 540 wide, 540 × 1.923 ≈ 1038 tall; the quarter-width left margin
		// centres it horizontally.
		lparams = new RelativeLayout.LayoutParams(MyApplication.ScreenW / 2,
				(int) (MyApplication.ScreenW / 2 * 1.923076923f));
		lparams.leftMargin = MyApplication.ScreenW / 4;
		lparams.topMargin = (int) (MyApplication.ScreenH / 2.8f);
		iv.setLayoutParams(lparams);
		// Animates the int values through setBackgroundResource on iv over 800 ms.
		oa = ObjectAnimator.ofInt(iv, "BackgroundResource",
				R.drawable.start01, R.drawable.start02, R.drawable.start03, R.drawable.start04)
				.setDuration(800);
		oa.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Finishing here means Back on the main screen does not return to the splash.
				startActivity(new Intent(VNStartActivity.this, ViNaMainActivity.class));
				VNStartActivity.this.finish();
				VNStartActivity.this.overridePendingTransition(R.anim.changeani, R.anim.changeani);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
				});

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				oa.start();
			}
		}, 600);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the whole process; every other key returns false without being handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			finish();
			 System.exit(0);
		}
		return false;
	}
}
