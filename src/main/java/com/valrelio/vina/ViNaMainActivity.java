/*
 * Main screen: a MyViewPager of eight page fragments plus a strip of eight tab icons. Tapping an
 * icon stores its position in the static index, enlarges that icon and shrinks the previous one,
 * and switches the page, strip colour and click sound. The song and story pages read index in
 * their onCreate to decide whether to build content. The adapter therefore answers POSITION_NONE,
 * and on a tab change notifyDataSetChanged makes the pager instantiate its pages again. A return
 * button and the Back key both need two presses within two seconds to exit.
 */
package com.valrelio.vina;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valrelio.mm.R;
import com.valrelio.vina.util.MyApplication;

public class ViNaMainActivity extends FragmentActivity implements View.OnClickListener {
	private MyViewPager mViewPager;
	private LinearLayout mScrollL;
	private ClothesFrag mcloth = new ClothesFrag();
	private MainFrag mMain = new MainFrag();
	private PuzzleFrag mPuzzle = new PuzzleFrag();
	private SongFrag mSong = new SongFrag();
	private FoodFrag mFood = new FoodFrag();
	private StoryFrag mStory = new StoryFrag();
	private AniFrag mAnimal = new AniFrag();
	private RecordFrag mRecord = new RecordFrag();
	/**
	 * Position i here matches iconIds[i] and scorllBack[i]; the story page checks index 2 and the
	 * song page checks index 4, matching this order.
	 */
	private Fragment[] fragsArrs = { mMain, mcloth, mStory, mPuzzle, mSong, mAnimal, mRecord,
			mFood };
	private int pagerCount = fragsArrs.length;
	/**
	 * Field initialisers run before onCreate, so this reads whatever ScreenW the start screen
	 * stored.
	 */
	private LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams((int) (MyApplication.ScreenW / 6.5f),
			(int) (MyApplication.ScreenW / 6.5f));
	private int[] iconIds = { R.id.ivmain, R.id.ivclothes, R.id.ivstory, R.id.ivpoem, R.id.ivmus, R.id.ivani, R.id.ivrec,
			R.id.ivfood };
	private ImageView[] ivsIcon = new ImageView[iconIds.length];
	private int scorllBack[] = { Color.rgb(255, 255, 255), Color.rgb(255, 148, 33), Color.rgb(252, 245, 184),
			Color.rgb(104, 209, 209), Color.rgb(144, 107, 155), Color.rgb(156, 220, 255), Color.rgb(48, 151, 224),
			Color.rgb(100, 204, 51) };
	private MyVPAdapter viewAdapter = new MyVPAdapter(getSupportFragmentManager());
	public static int checkPos = 0;
	/**
	 * Static current tab position, read by page fragments.
	 */
	public static int index = 0;
	private int itemPositon = 0;
	/**
	 * Counts exit presses; a posted runnable resets it to 0 two seconds later.
	 */
	int count = 0;

	protected void onCreate(Bundle savedInstanceState) {
		// A process that restarts on this screen has not run the start screen, which sets up the
		// player and the sizes that the pages use, so that screen runs first.
		if (VNStartActivity.mMediaUtil == null) {
			// super.onCreate gets null so no saved fragment state is restored before finishing.
			super.onCreate(null);
			startActivity(new Intent(this, VNStartActivity.class));
			finish();
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mViewPager = (MyViewPager) findViewById(R.id.viewpager);
		mScrollL = (LinearLayout) findViewById(R.id.mtabs);
		initial();
	}

	private void initial() {
		// Uses pagerCount to index iconIds too, so both arrays must have 8 entries.
		for (int i = 0; i < pagerCount; i++) {
			ivsIcon[i] = (ImageView) findViewById(iconIds[i]);
			ivsIcon[i].setOnClickListener(this);
			// Replaces each icon's id with its position, which onClick reads back as the tab
			// index.
			ivsIcon[i].setId(i);
			ivsIcon[i].setLayoutParams(lParams);
			ivsIcon[i].setScaleX(0.8f);
			ivsIcon[i].setScaleY(0.8f);
		}
		ivsIcon[itemPositon].setScaleX(1.0f);
		ivsIcon[itemPositon].setScaleY(1.0f);
		mViewPager.setAdapter(viewAdapter);
		mViewPager.setOffscreenPageLimit(0);
	}

	@Override
	public void onClick(View v) {
		index = v.getId();
		mPuzzle.countDTD = null;
		if (index != itemPositon) {
			// Only on a real change: with POSITION_NONE the pager instantiates its pages again, so
			// their onCreate sees the new index.
			viewAdapter.notifyDataSetChanged();
			ivsIcon[index].setScaleX(1.0f);
			ivsIcon[index].setScaleY(1.0f);
			ivsIcon[itemPositon].setScaleX(0.8f);
			ivsIcon[itemPositon].setScaleY(0.8f);
			itemPositon = index;
		}
		mViewPager.setCurrentItem(index, false);
		mScrollL.setBackgroundColor(scorllBack[index]);
		VNStartActivity.mMediaUtil.play("click_button.mp3", true);
	}

	/**
	 * On the puzzle tab a running animation swallows the press, and a puzzle in progress starts
	 * the back animation instead of exiting; the food tab blocks exit until isReturn. Otherwise
	 * the first press shows a toast and starts a 2 s reset, and a second press within that window
	 * sends command 0 and exits 1 s later.
	 */
	public void ivReturn(View v) {
		if (itemPositon == 3) {
			if (PuzzleFrag.isAni)
				return;
			if (PuzzleFrag.isPuzzle) {
				VNStartActivity.mMediaUtil.mPlayer.stop();
				mPuzzle.backANI.start();
				PuzzleFrag.isCountD = false;
				PuzzleFrag.isAni = true;
				return;
			}
		}
		if (itemPositon == 7 && !mFood.isReturn)
			return;
		if (count == 0) {
			Toast.makeText(ViNaMainActivity.this, "Click exit again", Toast.LENGTH_LONG).show();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					count = 0;
				}
			}, 2000);
		}
		count++;
		if (count == 2) {
			MyApplication.m_ComAir5.PlayComAirCmd(0, 1.0F);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					System.exit(0);
				}
			}, 1000);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike ivReturn, this posts a new reset on every press and skips the puzzle and food
		// checks; it always returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(ViNaMainActivity.this, "Click exit again", Toast.LENGTH_LONG).show();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					count = 0;
				}
			}, 2000);
			count++;
			if (count == 2) {
				MyApplication.m_ComAir5.PlayComAirCmd(0, 1.0F);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						System.exit(0);
					}
				}, 1000);
			}
		}
		return false;
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		VNStartActivity.mMediaUtil.pause();
	}

	public class MyVPAdapter extends FragmentStatePagerAdapter {

		public MyVPAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override  
		public int getItemPosition(Object object) {  
		    // POSITION_NONE makes every page count as changed, so notifyDataSetChanged
		    // instantiates them again.
		    return POSITION_NONE;  
		} 
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public Fragment getItem(int position) {
			// The same fragment instances are returned each time, so their fields persist across
			// instantiations.
			return fragsArrs[position];
		}

		@Override
		public int getCount() {
			return fragsArrs.length;
		}
	}

}
