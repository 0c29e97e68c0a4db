/*
 * Song page: a fragment whose view is inflated once in onCreate, and whose content is filled in
 * only when ViNaMainActivity.index is 4. Filling it in sizes the icons, starts the dancing-girl
 * frame animation and builds a dialog that lists the song titles. The menu icon opens that dialog.
 * Tapping a title either sends a ComAir command or plays an mp3 through the shared VNStartActivity
 * player, and further taps are ignored for 900 ms. onCreateView hands back the same prebuilt view
 * each time, and onDestroyView drops the references that onCreate set up.
 */
package com.valrelio.vina;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelio.mm.R;
import com.valrelio.vina.util.MyApplication;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class SongFrag extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView ivReturn, ivMenu;
	// Static, so it is shared by every SongFrag instance; it holds the last tapped list position,
	// and -1 means no tap yet.
	static int index = -1;
	ImageView iv;
	ListView list;
	private ImageView ivGirl;
	private RelativeLayout.LayoutParams lParams;
	private AnimationDrawable animaDraw1 = new AnimationDrawable();
	Dialog dialog = null;
	private View mMainView;
	// 22 titles: positions 0–9 go to ComAir commands and positions 10–21 map to the 12 entries of
	// songName, so both arrays must stay in step.
	String[] rv_item = { "李小多分果果", "丑小鸭与白天鹅", "金色童年", "夸妈妈", "我有一个家", "OareCat", "电音公主", "巴啦啦小魔仙", "公主密令",
			"星星亮亮", "问候歌", "小星星", "菠萝油王子", "豆豆龙", "花仙子之歌", "可爱颂", "小红帽", "小燕子", "樱花草", "Just for you", "Lazy mary",
			"Love song" };
	MySongAdapter myAdapter;
	String[] songName = { "ChildrenSong_011.mp3", "ChildrenSong_012.mp3", "ChildrenSong_013.mp3",
			"ChildrenSong_014.mp3", "ChildrenSong_015.mp3", "ChildrenSong_016.mp3", "ChildrenSong_017.mp3",
			"ChildrenSong_018.mp3", "ChildrenSong_019.mp3", "ChildrenSong_020.mp3", "ChildrenSong_021.mp3",
			"ChildrenSong_022.mp3" };
	View songList;
	TextView tv;
	// Tap gate: onItemClick clears it and myRunnable sets it back 900 ms later.
	boolean isclick = true;
	MyRunnable myRunnable = new MyRunnable();

	// Only valid while the view built in onCreate is live, because onDestroyView sets animaDraw1
	// to null.
	public void controlAni(boolean b) {
		if (b) {
			animaDraw1.start();
		} else {
			animaDraw1.stop();
		}
	}

	// Sizes come from the screen: on a 1280x800 screen the padding is 91, 66, 91, 40 and the
	// dialog is 960x600.
	private void createList() {
		dialog = new Dialog(getActivity(), R.style.dialog);
		songList = LayoutInflater.from(getActivity()).inflate(R.layout.song_list, null);
		songList.setPadding(MyApplication.ScreenW / 14, MyApplication.ScreenH / 12, MyApplication.ScreenW / 14,
				MyApplication.ScreenH / 20);
		list = (ListView) songList.findViewById(R.id.lvsong);
		myAdapter = new MySongAdapter(getActivity(), rv_item);
		list.setAdapter(myAdapter);
		list.setOnItemClickListener(this);
		new_dialog(songList, dialog, 0, 0, MyApplication.ScreenW * 3 / 4, MyApplication.ScreenH * 3 / 4);
	}

	@Override
	public void onClick(View v) {
		// The only view registered for this listener is ivMenu, and dialog exists only if onCreate
		// ran with index 4.
		dialog.show();
	}

	// Content is set first so the window exists, then its layout attributes are overwritten with
	// the given offset and size.
	public void new_dialog(View customView, Dialog customDialog, int x, int y, int width, int high) {
		customDialog.setContentView(customView);
		Window dialogWindow = customDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = x; // 新位置X坐标
		lp.y = y; // 新位置Y坐标
		lp.width = width; // 宽度
		lp.height = high; // 高度
		dialogWindow.setAttributes(lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isclick) {
			isclick = false;
			index = position;
			// Setting the static index before notifying lets the list redraw with the new
			// selection.
			myAdapter.notifyDataSetChanged();
			// the first ten songs are ComAir commands, the rest are mp3 files
			if (position < 10) {
				// The player is paused first so a playing mp3 does not overlap the ComAir sound.
				VNStartActivity.mMediaUtil.pause();
				// Command number is 45 plus the position, e.g. position 3 sends 48.
				MyApplication.m_ComAir5.PlayComAirCmd(45 + position, 1.0F);
			} else {
				// Position 12 plays songName[2], "ChildrenSong_013.mp3".
				VNStartActivity.mMediaUtil.play(songName[position - 10], true);
			}
			// Reopens the gate after 3 × 300 = 900 ms.
			new Handler().postDelayed(myRunnable, 3 * 300);
		}
	}

	class MyRunnable implements Runnable {

		@Override
		public void run() {
			isclick = true;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is inflated here, not in onCreateView, so one view survives view destruction;
		// with any other index it is inflated but left unwired.
		mMainView = getActivity().getLayoutInflater().inflate(R.layout.song_acitvity, null);
		if (ViNaMainActivity.index == 4) {
			isRun = true;
			ivReturn = (ImageView) mMainView.findViewById(R.id.ivsongreturn);
			ivReturn.setLayoutParams(MyApplication.iconSizeParams);

			ivMenu = (ImageView) mMainView.findViewById(R.id.ivsongmenu);
			ivMenu.setLayoutParams(MyApplication.iconSizeParams);
			ivMenu.setOnClickListener(this);
			ivGirl = (ImageView) mMainView.findViewById(R.id.ivsonggirl);
			// On a 1280-wide screen: width 1280/2.4 ≈ 533, height 1280/2.2 × 2.0328 ≈ 1182.
			lParams = new RelativeLayout.LayoutParams((int) (MyApplication.ScreenW / 2.4f),
					(int) (MyApplication.ScreenW / 2.2f * 2.0327868852459017));
			ivGirl.setLayoutParams(lParams);
			ivGirl.setBackgroundResource(R.drawable.songgirl);
			// The cast requires the songgirl drawable to be a frame animation.
			animaDraw1 = (AnimationDrawable) ivGirl.getBackground();
			createList();
			animaDraw1.start();
		}
	}

	boolean isRun = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // The reused view may still sit in its old container; adding a view that already has a
		 // parent throws, so it is detached first.
		 ViewGroup p = (ViewGroup) mMainView.getParent();
		 if (p != null) { p.removeView(mMainView); }
		return mMainView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("destroy song");
		// isRun makes the release run once and only after onCreate filled the page.
		if (isRun) {
			ivGirl.setBackgroundResource(0);
			ivMenu.setOnClickListener(null);
			ivGirl = null;
			lParams = null;
			animaDraw1.stop();
			animaDraw1 = null;
			ivReturn = null;
			ivMenu = null;
			dialog = null;
			isRun = false;
		}
		System.gc();
	}

}
