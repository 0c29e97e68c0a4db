/*
 * Builds one plain page whose view is inflated once in onCreate and then handed back by every
 * onCreateView. The return icon gets the shared icon size only when this page's slot is the
 * selected index. Subclasses pass their own layout and slot through the package constructor.
 */
package com.valrelio.vina;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrelio.mm.R;
import com.valrelio.vina.util.MyApplication;

/**
 * Animals page, slot 5: a plain page that can be left by its return icon. RecordFrag is the same
 * page with its own layout for slot 6.
 */
@SuppressLint("InflateParams")
public class AniFrag extends Fragment {
	private int layoutID = R.layout.ani_activity;
	private int slot = 5;
	private View mMainView;

	public AniFrag() {
	}

	AniFrag(int layoutID, int slot) {
		this.layoutID = layoutID;
		this.slot = slot;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainView = getActivity().getLayoutInflater().inflate(layoutID, null);
		if (ViNaMainActivity.index == slot)
			mMainView.findViewById(R.id.ivpagereturn).setLayoutParams(MyApplication.iconSizeParams);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The one view outlives each onCreateView, so it may still sit in an old container; it is
		// detached first because a view that already has a parent can't be added again.
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeView(mMainView);
		}
		return mMainView;
	}
}
