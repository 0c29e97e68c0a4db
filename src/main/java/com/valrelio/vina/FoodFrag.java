/*
 * Shows four horizontal rows of food pictures. Tapping one hides the rows, flies that picture to
 * the screen center while enlarging it, drops its name in from the top and plays its sound. A
 * later touch on the name or on the rows' container slides picture and name away, sends a ComAir
 * cue for the shown food, and restores the rows when the slide-out ends. The flag isclickable
 * keeps these phases from overlapping: it is cleared when a phase starts and set again by the
 * shared listener when a listened animator ends. Views are found and wired only in initialAc, so
 * every handler relies on it having run.
 */
package com.valrelio.vina;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelio.mm.R;
import com.valrelio.vina.util.MyApplication;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class FoodFrag extends Fragment implements MyRVAdapter.OnItemClickLitener,
		View.OnTouchListener {
	private RelativeLayout mMainView;
	private ImageView iv_food,ivReturn;
	private RelativeLayout.LayoutParams lParams;
	private RecyclerView rv1, rv2, rv3, rv4;
	private MyRVAdapter rvadapter1, rvadapter2, rvadapter3, rvadapter4;
	private TextView tv_food1;
	private ObjectAnimator oaTransout, tvOaTransY, tvOaOUt;
	private PropertyValuesHolder pvScaleX, pvScaleY;
	private LinearLayout backLayout;
	// Four rows of drawables, one per RecyclerView. Rows 0 to 2 hold seven each and row 3 holds
	// six, 27 in all, matching texts, comairs and foodVoice, which are read by the flat index
	// rv_id * 7 + position.
	private int[][] rv_item = {
			{ R.drawable.ff01, R.drawable.ff02, R.drawable.ff03,
					R.drawable.ff04, R.drawable.ff05, 
					R.drawable.ff07,R.drawable.ff08 },
			{ R.drawable.ff11,
					R.drawable.ff14, R.drawable.ff15, R.drawable.ff16,
					R.drawable.ff17, R.drawable.ff18, R.drawable.ff19 },
			{ R.drawable.ff20, R.drawable.ff21,
					R.drawable.ff22, R.drawable.ff23, R.drawable.ff24,
					R.drawable.ff25, R.drawable.ff26 },
			{ R.drawable.ff27,
					R.drawable.ff28, R.drawable.ff29, R.drawable.ff30,
					R.drawable.ff32, R.drawable.ff34} };
	// Size and target point of the enlarged picture, taken from the screen size when the fragment
	// is constructed. On a 1080x1920 screen: iv_x 360, iv_y 240, centerX (1080 - 360) / 2 = 360,
	// centerY (1920 + 120) / 2 = 1020.
	private int iv_x = MyApplication.ScreenW / 3;
	private int iv_y = iv_x * 2 / 3;
	private int centerX = (MyApplication.ScreenW - iv_x) / 2, centerY = (MyApplication.ScreenH + iv_y / 2) / 2;
	// Resting TranslationY of the name label, a quarter of the screen height, e.g. 480 on a
	// 1920-pixel screen.
	private float tvcenterY = MyApplication.ScreenH / 4.0f;
	private String[] texts = { "香蕉", "苹果", "柠檬", "葡萄", "草莓", "菠萝", "樱桃","橙子",
			 " 汉堡","披萨", "热狗", "炸薯条", "牛排", "墨西哥卷饼", "蛋挞", "沙拉", "蝴蝶脆饼",
			"罗宋汤", "牛奶", "巧克力", "冰淇淋", "布丁", "三明治", "甜甜圈", "胡萝卜", "可乐", "爆米花" };
	// ComAir command codes sent when a shown food is dismissed, one per food in the same flat
	// order as texts.
	private int[] comairs={70,71,71,70,71,70,70,71,73,72,73,73,72,
			72,72,73,72,73,74,75,74,75,74,74,75,75,75};
	private String[] foodVoice={"f1.mp3","f2.mp3","f3.mp3","f4.mp3","f5.mp3","f6.mp3","f7.mp3","f8.mp3",
			"f9.mp3","f10.mp3","f11.mp3","f12.mp3","f13.mp3","f14.mp3","f15.mp3","f16.mp3","f17.mp3","f18.mp3",
			"f19.mp3","f20.mp3","f22.mp3","f23.mp3","f24.mp3","f25.mp3","f26.mp3","f27.mp3","f28.mp3"};
	private animaListener aniL = new animaListener();
	// Cleared while an animation phase runs so taps and touches are ignored; set again by
	// animaListener.
	private boolean isclickable = true;
	// Flat index of the food currently shown, used by onTouch to pick its ComAir code.
	private int ids = 0;
	// Static, so other classes can read it without a reference to this fragment; true from a tap
	// until the slide-out ends or is cancelled.
	public static boolean isfoodshow = false;
	// False while a food is on screen; onTouch sends a ComAir cue only then.
	public boolean isReturn=true;
	// Set by initialAc and checked by onDestroyView, so teardown only touches fields that were
	// wired.
	boolean isRun=false;

	private void createRV() {
		rv1.setLayoutManager(new LinearLayoutManager(getActivity(),
				LinearLayoutManager.HORIZONTAL, false));
		rv2.setLayoutManager(new LinearLayoutManager(getActivity(),
				LinearLayoutManager.HORIZONTAL, false));
		rv3.setLayoutManager(new LinearLayoutManager(getActivity(),
				LinearLayoutManager.HORIZONTAL, false));
		rv4.setLayoutManager(new LinearLayoutManager(getActivity(),
				LinearLayoutManager.HORIZONTAL, false));
		// The third argument identifies the row; it comes back as rv_id in onItemClick.
		rvadapter1 = new MyRVAdapter(getActivity(), rv_item[0], 0);
		rvadapter2 = new MyRVAdapter(getActivity(), rv_item[1], 1);
		rvadapter3 = new MyRVAdapter(getActivity(), rv_item[2], 2);
		rvadapter4 = new MyRVAdapter(getActivity(), rv_item[3], 3);
		rvadapter1.setOnItemClickLitener(this);
		rvadapter2.setOnItemClickLitener(this);
		rvadapter3.setOnItemClickLitener(this);
		rvadapter4.setOnItemClickLitener(this);
		rv1.setAdapter(rvadapter1);
		rv2.setAdapter(rvadapter2);
		rv3.setAdapter(rvadapter3);
		rv4.setAdapter(rvadapter4);
	}

	private void createAni() {
		// The name drops from just above its spot, overshoots by 25 px, bounces back to 15 px
		// above and settles, over 1150 ms. Its end is what re-enables clicks after a tap.
		tvOaTransY = ObjectAnimator.ofFloat(tv_food1, "TranslationY", -50,
				tvcenterY + 25, tvcenterY - 15, tvcenterY).setDuration(1150);
		tvOaTransY.addListener(aniL);
		// Exit for the name: dips 25 px, then rises to -300, off the top.
		tvOaOUt = ObjectAnimator.ofFloat(tv_food1, "TranslationY", tvcenterY,
				tvcenterY + 25, -300);
		tvOaOUt.setDuration(1000);
		tvOaOUt.addListener(aniL);
		// Shared holders reused by every tap to scale the picture up 2.5 times from 1.
		pvScaleX = PropertyValuesHolder.ofFloat("ScaleX", 1f, 2.5f);
		pvScaleY = PropertyValuesHolder.ofFloat("ScaleY", 1f, 2.5f);
		// Slides the picture from the center to 200 px past the right edge; its end or cancel
		// restores the rows.
		oaTransout = ObjectAnimator.ofFloat(iv_food, "TranslationX", centerX,
				MyApplication.ScreenW + 200);
		oaTransout.setDuration(1000);
		oaTransout.addListener(aniL);
	}

	@Override
	public void onItemClick(View view, int position,int rv_id) {
		// Example: tapping position 3 in row 2 gives index 2 * 7 + 3 = 17, which selects the name,
		// ComAir code and sound file at 17.
		if (isclickable) {
			rv1.setVisibility(View.INVISIBLE);
			rv2.setVisibility(View.INVISIBLE);
			rv3.setVisibility(View.INVISIBLE);
			rv4.setVisibility(View.INVISIBLE);
			int[] location = new int[2];
			// Screen position of the tapped cell, used as the start point so the picture appears
			// to lift out of its row.
			view.getLocationOnScreen(location);
			int x = location[0], y = location[1];
			iv_food.setVisibility(View.VISIBLE);
			tv_food1.setVisibility(View.VISIBLE);
			tv_food1.setText(texts[rv_id * 7 + position]);
			iv_food.setImageResource(rv_item[rv_id][position]);
			iv_food.setX(x);
			iv_food.setY(y);
			// These three 800 ms animators run in parallel with no listener; clicks stay blocked
			// until tvOaTransY ends after 1150 ms.
			ObjectAnimator.ofFloat(iv_food, "TranslationX", x, centerX)
					.setDuration(800).start();
			ObjectAnimator.ofFloat(iv_food, "TranslationY", y, centerY)
					.setDuration(800).start();
			ObjectAnimator.ofPropertyValuesHolder(iv_food, pvScaleX, pvScaleY)
					.setDuration(800).start();
			isclickable = false;
			tvOaTransY.start();
			isfoodshow=true;
			isReturn=false;
			ids=rv_id * 7 + position;
			VNStartActivity.mMediaUtil.play(foodVoice[ids], true);
		}
	}

	private void setShow() {
		rv1.setVisibility(View.VISIBLE);
		rv2.setVisibility(View.VISIBLE);
		rv3.setVisibility(View.VISIBLE);
		rv4.setVisibility(View.VISIBLE);
		iv_food.setVisibility(View.INVISIBLE);
		tv_food1.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Honoured only between phases. With no food shown it still runs the exit animators on the
		// hidden views and ends by restoring the rows.
		if (isclickable) {
			isclickable = false;
			oaTransout.start();
			tvOaOUt.start();
			if(!isReturn){
				MyApplication.m_ComAir5.PlayComAirCmd(comairs[ids], 1.0f);
			}
		}
		// Returning false lets the touched view's own touch handling run as well.
		return false;
	}

	class animaListener implements Animator.AnimatorListener {
		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// Only the slide-out restores the rows and clears the shown flags; the name's
			// animators just re-enable clicks.
			if (animation == oaTransout) {
				FoodFrag.this.setShow();
				isfoodshow = false;
				isReturn=true;
			}
			isclickable = true;
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			// A cancelled slide-out restores the rows and flags the same way.
			if (animation == oaTransout) {
				FoodFrag.this.setShow();
				isfoodshow = false;
				isReturn=true;
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated once per fragment instance and kept in mMainView, so onCreateView can return
		// the same tree each time.
		mMainView = (RelativeLayout) getActivity().getLayoutInflater().inflate(
				R.layout.food_activity, null);
		// Views are wired now only when the main activity's index is 7; otherwise initialAc has to
		// be called before any tap or touch reaches this fragment.
		if(ViNaMainActivity.index==7)
			initialAc();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same inflated view is returned on every call. A view can have only one parent, so it
		// is detached from the container it was last in.
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeView(mMainView);
		}
		return mMainView;
	}
	
	public void initialAc(){
		isRun=true;
		isclickable=true;
		// The rows' container and the name label both route touches to onTouch, so touching either
		// dismisses a shown food.
		backLayout = (LinearLayout) mMainView.findViewById(R.id.rv_layout);
		backLayout.setOnTouchListener(this);
		ivReturn=(ImageView)mMainView.findViewById(R.id.ivfoodreturn);
		ivReturn.setLayoutParams(MyApplication.iconSizeParams);
		rv1 = (RecyclerView) mMainView.findViewById(R.id.mcarrv1);
		rv2 = (RecyclerView) mMainView.findViewById(R.id.mcarrv2);
		rv3 = (RecyclerView) mMainView.findViewById(R.id.mcarrv3);
		rv4 = (RecyclerView) mMainView.findViewById(R.id.mcarrv4);
		lParams = new RelativeLayout.LayoutParams(iv_x, iv_y);
		iv_food = (ImageView) mMainView.findViewById(R.id.iv_food);
		iv_food.setLayoutParams(lParams);
		iv_food.setVisibility(View.INVISIBLE);
		tv_food1 = (TextView) mMainView.findViewById(R.id.tv_food1);
		// Text size in raw pixels, a twentieth of the screen height, e.g. 96 px on a 1920-pixel
		// screen.
		tv_food1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				MyApplication.ScreenH / 20.0f);
		tv_food1.setOnTouchListener(this);
		tv_food1.setVisibility(View.INVISIBLE);
		// Adapters first, then animators; createAni needs tv_food1 and iv_food already found.
		createRV();
		createAni();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(isRun){
			// Listeners come off before the fields are nulled, so an animator ending later cannot
			// run animaListener against cleared views.
			tvOaTransY.removeAllListeners();
			oaTransout.removeAllListeners();
			tvOaOUt.removeAllListeners();
			tv_food1.clearAnimation();
			backLayout.setOnTouchListener(null);
			tv_food1.setOnTouchListener(null);
			rv1.setLayoutManager(null);
			rv2.setLayoutManager(null);
			rv3.setLayoutManager(null);
			rv4.setLayoutManager(null);
			rvadapter1.setOnItemClickLitener(null);
			rvadapter2.setOnItemClickLitener(null);
			rvadapter3.setOnItemClickLitener(null);
			rvadapter4.setOnItemClickLitener(null);
			rv1.setAdapter(null);
			rv2.setAdapter(null);
			rv3.setAdapter(null);
			rv4.setAdapter(null);
			ivReturn=null;
			lParams = null;
			iv_food=null;
			tv_food1=null;
			rvadapter3 = null;
			rvadapter1 = null;
			rvadapter2 = null;
			rvadapter4=null;
			rv1=null;
			rv2=null;
			rv3=null;
			rv4=null;
			tvOaOUt=null;
			pvScaleX=null;
			pvScaleY=null;
			oaTransout=null;
			tvOaTransY=null;
			backLayout.removeAllViews();
			backLayout=null;
			mMainView.removeAllViews();
			mMainView=null;
			isRun=false;
		}
		System.gc();
	}
}
