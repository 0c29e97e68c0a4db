/*
 * Shows a character image and a small pet image whose touch handlers drive image animations. A tap
 * on the character's upper or lower zone plays one of two animations with a ComAir cue; the
 * character's touch listener is removed for the run and put back by MyAnimatorListener when it
 * ends. The pet loops an idle animation, switches to a faster one while held, follows the finger
 * during a drag and reports the finger to a SparkView overlay. Views and animators are set up in
 * onCreate only when ViNaMainActivity.index is 0, and onDestroyView clears them only in that case.
 */
package com.valrelio.vina;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrelio.mm.R;
import com.valrelio.vina.util.MyApplication;
import com.valrelio.vina.util.SparkView;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class MainFrag extends Fragment implements View.OnTouchListener {
	private ImageView man, pet,ivReturn;
	private ObjectAnimator oaShy, oaFeet, oaPet1, oaPet2;
	private int[] picIDS = new int[] { R.drawable.shy01, R.drawable.shy02,
			R.drawable.shy03, R.drawable.shy04, R.drawable.shy05,
			R.drawable.shy06 };
	// Last raw touch position of the pet drag, in screen coordinates.
	float mX, mY;
	private RelativeLayout mMainView, layout;
	private MyAnimatorListener animatorListener = new MyAnimatorListener();
	private SparkView mSpark;
	private RelativeLayout.LayoutParams lParams;
	boolean isRun=false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Pet gesture: press swaps the idle loop for the held animation, move drags the pet and
		// feeds the sparks, release restores the loop.
		if (v.getId() == R.id.ivpet) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				VNStartActivity.mMediaUtil.play("click_touch.wav", true);
				oaPet1.cancel();
				oaPet2.start();
				break;
			case MotionEvent.ACTION_UP:
				mX = event.getRawX();
				mY = event.getRawY();
				// The pet is placed with the finger at its bottom center, only while that keeps it
				// inside mMainView. Example: a 196 x 252 pet under a finger at raw (500, 800) goes
				// to x 402, y 548.
				if (mX < mMainView.getWidth() - v.getWidth() / 2
						&& mY < mMainView.getHeight() && mX > v.getWidth() / 2
						&& mY > v.getHeight()) {
					v.setX(mX - v.getWidth() / 2);
					v.setY(mY - v.getHeight());
				}
				oaPet2.cancel();
				oaPet1.start();
				// Tells the spark overlay the finger has lifted, with zero coordinates.
				mSpark.touchView(false, 0, 0);
				break;
			case MotionEvent.ACTION_MOVE:
				mX = event.getRawX();
				mY = event.getRawY();
				if (mX < mMainView.getWidth() - v.getWidth() / 2
						&& mY < mMainView.getHeight() && mX > v.getWidth() / 2
						&& mY > v.getHeight()) {
					v.setX(mX - v.getWidth() / 2);
					v.setY(mY - v.getHeight());
				}
				mSpark.touchView(true, event.getRawX(), event.getRawY());
				break;
			default:
				
				break;
			}
		} else if (v.getId() == R.id.ivman) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Hit zones as fractions of the character image: the upper zone is the top 2.3/5.8
				// (about 40%) of its height between 1.25/9.2 and 7.5/9.2 (about 14% to 82%) of its
				// width; the lower zone lies below 14.7/17.6 (about 84%) between 0.7/2.2 and
				// 1.7/2.2 (about 32% to 77%). Touches elsewhere do nothing.
				if (event.getY() < (v.getHeight() * 2.3f / 5.8f)
						&& event.getX() > (v.getWidth() * 1.25f / 9.2f)
						&& event.getX() < (v.getWidth() * 7.5f / 9.2f)) {
					// Unhooked so repeated taps cannot restart the animation; MyAnimatorListener
					// hooks it back up when the animation ends.
					man.setOnTouchListener(null);
					MyApplication.m_ComAir5.PlayComAirCmd(1, 1.0f);
					oaShy.start();
					VNStartActivity.mMediaUtil.play("click_touch.wav", true);
				} else if (event.getY() > (v.getHeight() * 14.7f / 17.6f)
						&& event.getX() > (v.getWidth() * 0.7f / 2.2f)
						&& event.getX() < (v.getWidth() * 1.7f / 2.2f)) {
					man.setOnTouchListener(null);
					MyApplication.m_ComAir5.PlayComAirCmd(4, 1.0f);
					oaFeet.start();
					VNStartActivity.mMediaUtil.play("click_touch.wav", true);
				}
				break;
			}
		}
		// Consuming ACTION_DOWN is what makes the rest of the gesture, MOVE and UP, arrive here.
		return true;
	}

	class MyAnimatorListener implements Animator.AnimatorListener {

		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// oaFeet ends on a different frame, so the character is reset to the last shy frame,
			// the image oaShy also ends on.
			if (animation == oaFeet) {
				man.setImageResource(picIDS[5]);
			}
			// man is nulled in onDestroyView; the check keeps a late animation end from failing
			// after teardown.
			if (man != null)
				man.setOnTouchListener(MainFrag.this);
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("pause main");
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("resume main");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(isRun){
			man.clearAnimation();
			pet.clearAnimation();
			man.setImageResource(0);
			man.setOnTouchListener(null);
			
			pet=null;
			lParams=null;
			ivReturn=null;
			
			oaShy=null;
			// Listener removed so a pending end of oaFeet does not try to reattach the touch
			// listener.
			oaFeet.removeAllListeners();
			oaFeet=null;
			oaPet1.cancel();
			oaPet1=null;
			oaPet2=null;
			
			mSpark=null;
			layout=null;
			man=null;
			
			mMainView.removeAllViewsInLayout();
			mMainView=null;
			isRun=false;
		}
		System.gc();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeView(mMainView);
		}
		return mMainView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated once and reused by onCreateView, which detaches it from any earlier parent.
		mMainView = (RelativeLayout) getActivity().getLayoutInflater().inflate(
				R.layout.mainfrag_activity, null);
		if (ViNaMainActivity.index == 0) {
			isRun=true;
			layout = (RelativeLayout) mMainView.findViewById(R.id.touchlayout);
			man = (ImageView) mMainView.findViewById(R.id.ivman);
			man.setOnTouchListener(this);
			pet = (ImageView) mMainView.findViewById(R.id.ivpet);
			// The character is ScreenW / 1.35 wide and 1.2 times that tall, e.g. 800 x 960 on a
			// 1080-wide screen; the pet is ScreenW / 5.5 wide with a 9:7 height ratio, about 196 x
			// 252.
			lParams = new RelativeLayout.LayoutParams(
					(int) (MyApplication.ScreenW / 1.35f),
					(int) (MyApplication.ScreenW / 1.35f * 1.2));
			man.setLayoutParams(lParams);
	
			lParams = new RelativeLayout.LayoutParams((int) (MyApplication.ScreenW / 5.5f),
					(int) (MyApplication.ScreenW / 5.5f * 1.2857143f));
			pet.setLayoutParams(lParams);
			pet.setOnTouchListener(this);
			pet.setX(MyApplication.ScreenW * 3.7f / 5.0f);
			pet.setY(MyApplication.ScreenH / 3.0f);
	
			ivReturn=(ImageView)mMainView.findViewById(R.id.ivmainreturn);
			ivReturn.setLayoutParams(MyApplication.iconSizeParams);
	
			// Drives setImageResource with the animator's int values, ending on shy06 after 1300
			// ms.
			oaShy = ObjectAnimator.ofInt(man, "ImageResource", picIDS[0],
					picIDS[1], picIDS[2], picIDS[3], picIDS[4], picIDS[5])
					.setDuration(1300);
	
			oaFeet = ObjectAnimator.ofInt(man, "ImageResource", R.drawable.tiao01,
					R.drawable.tiao02, R.drawable.tiao03, R.drawable.tiao03)
					.setDuration(700);
	
			oaFeet.addListener(animatorListener);
	
			oaShy.addListener(animatorListener);
	
			oaPet1 = ObjectAnimator.ofPropertyValuesHolder(
					pet,
					PropertyValuesHolder.ofInt("ImageResource",
							R.drawable.fairy1, R.drawable.fairy2,
							R.drawable.fairy1, R.drawable.fairy2,
							R.drawable.fairy1, R.drawable.fairy2,
							R.drawable.fairy1)).setDuration(800);
	
			oaPet2 = ObjectAnimator.ofPropertyValuesHolder(pet,
					PropertyValuesHolder.ofInt("ImageResource",
							R.drawable.fairy3, R.drawable.fairy4,
							R.drawable.fairy3, R.drawable.fairy4)).setDuration(200);
	
			// The idle loop repeats effectively forever; the held animation repeats 100 times at
			// 200 ms each, about 20 s, and is cancelled on release.
			oaPet1.setRepeatCount(Integer.MAX_VALUE);
	
			oaPet2.setRepeatCount(100);
	
			oaPet1.start();
			
			// Spark overlay is added to the touch layout after the images are set up.
			mSpark = new SparkView(getActivity());
			layout.addView(mSpark);
		}
	}
}
