/*
 * Story page: a fragment that, like the song page, inflates its view once in onCreate and fills it
 * in only when ViNaMainActivity.index is 2. When filled, it sizes a return icon and a banner
 * image, then lists 17 story titles in a vertical RecyclerView through MylistAdapter, with this
 * fragment as the tap callback. A tap pauses the shared player, refreshes the previously chosen
 * row, and then either sends a ComAir command or plays a story mp3. onDestroyView detaches the
 * list and clears the adapter's callback.
 */
package com.valrelio.vina;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrelio.mm.R;
import com.valrelio.vina.util.MyApplication;
import com.valrelio.vina.util.MylistAdapter;

@SuppressLint("InflateParams")
public class StoryFrag extends Fragment implements View.OnClickListener, MylistAdapter.onItemClick {
	private ImageView ivReturn;
	private RecyclerView mrv;
	private MylistAdapter listAdapter;
	private RelativeLayout.LayoutParams lParams;
	private View mMainView;
	private RelativeLayout blayouts;
	private ImageView ivadds;
	private int layoutID = R.id.rotLayout3;
	private int addivID = R.id.baddiv3;
	/**
	 * 17 titles: positions 0–9 are commands and 10–16 map to the 7 entries of musicName.
	 */
	private String[] titles = { "三个好朋友", "猴子捞月亮", "坐井观天", "聪明的熊猫", "聪明的公鸡", "会咬人的被子", "猴子戴手套", "没有牙齿的大老虎",
			"蚊子和狮子", "说谎的放羊娃", "曹冲称象", "大象当政", "大圆桶", "纪昌学箭", "咖啡的故事", "夸父追日", "雪孩子" };
	private String[] musicName = { "Story_012.mp3", "Story_013.mp3", "Story_014.mp3", "Story_015.mp3", "Story_016.mp3",
			"Story_017.mp3", "Story_018.mp3" };
	/**
	 * Last tapped position; it starts at 0, so row 0 counts as chosen at first.
	 */
	private int v_position = 0;

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClicks(View v, int position) {
		VNStartActivity.mMediaUtil.pause();
		// Only the old row is refreshed, so the adapter can redraw it; tapping the same row again
		// skips this step.
		if (position != v_position) {
			listAdapter.notifyItemChanged(v_position);
			v_position = position;
		}
		// the first ten stories are ComAir commands, the rest are mp3 files
		if (position < 10) {
			// Command number is 10 plus the position, e.g. position 4 sends 14.
			MyApplication.m_ComAir5.PlayComAirCmd(10 + position, 1.0F);
		} else {
			// Position 15 plays musicName[5], "Story_017.mp3".
			VNStartActivity.mMediaUtil.play(musicName[position - 10], true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (isRun) {
			ivReturn =null;
			lParams = null;
			blayouts = null;
			ivadds = null;
			// Clearing the layout manager, adapter and callback leaves the RecyclerView and
			// adapter without references back to this fragment.
			mrv.setLayoutManager(null);
			mrv.setAdapter(null);
			listAdapter.setOnItemClick(null);
			listAdapter = null;
			mrv = null;
			isRun = false;
		}
		System.gc();
	}

	boolean isRun = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainView = getActivity().getLayoutInflater().inflate(R.layout.story_actitvity, null);
		 if (ViNaMainActivity.index == 2 ) {
			 isRun = true;
			 ivReturn = (ImageView) mMainView.findViewById(R.id.ivstoryreturn);
			 ivReturn.setLayoutParams(MyApplication.iconSizeParams);
			 // Width is 5/6 of the screen and height half of that; for a 1200-wide screen:
			 // 1000x500, left margin 200 − 65.2 → 134.
			 lParams = new RelativeLayout.LayoutParams(MyApplication.ScreenW * 5 / 6, MyApplication.ScreenW * 5 / 6 / 2);
			 lParams.topMargin = MyApplication.ScreenH / 32;
			 lParams.leftMargin = (int) (MyApplication.ScreenW / 6f - MyApplication.ScreenW / 23f * 1.25f);
			 blayouts = (RelativeLayout) mMainView.findViewById(layoutID);
			 blayouts.setPivotX(26f);
			 ivadds = (ImageView) mMainView.findViewById(addivID);
			 ivadds.setLayoutParams(lParams);
			 ivadds.setVisibility(View.INVISIBLE);
			 ivadds.setVisibility(View.VISIBLE);
			 listAdapter = new MylistAdapter(titles, getActivity());
			 listAdapter.setOnItemClick(this);
			 mrv = (RecyclerView) mMainView.findViewById(R.id.storyRV);
			 mrv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
			 mrv.setAdapter(listAdapter);
		 }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 ViewGroup p = (ViewGroup) mMainView.getParent();
		 if (p != null) {p.removeView(mMainView);}
		 
		return mMainView;
	}
}
