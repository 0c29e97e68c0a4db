/*
 * Shows the dress-up page, whose view is inflated once in onCreate. Only when slot 1 is the
 * selected index is the return icon sized, the gallery given an adapter over clothesIds and this
 * fragment set as the gallery's item listener. A gallery tap puts the matching clothes image on
 * ivWear and plays the click sound. onDestroyView undoes that wiring, guarded by isRun.
 */
package com.valrelio.vina;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.valrelio.mm.R;
import com.valrelio.vina.util.MyApplication;

/**
 * Dress-up page, slot 1: a gallery of clothes; a tapped one is put on the doll.
 */
@SuppressLint("InflateParams")
public class ClothesFrag extends Fragment implements AdapterView.OnItemClickListener {
	private ImageView ivReturn, ivWear;
	private Gallery gallery;
	private MyGalleryAdapter galleryAdapter;
	private View mMainView;
	private int[] clothesIds = { R.drawable.clothes1, R.drawable.clothes2, R.drawable.clothes3,
			R.drawable.clothes4, R.drawable.clothes5 };
	/**
	 * True only while the views are wired, so onDestroyView never touches fields that stay null
	 * when the page was created for another slot.
	 */
	boolean isRun = false;

	/**
	 * Example: position 6 gives 6 % 5 = 1, clothes2; position 9 gives 9 % 5 = 4, clothes5, as
	 * PagesTest checks.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The gallery repeats the clothes, so the position wraps like MyGalleryAdapter.getView.
		ivWear.setImageResource(clothesIds[position % clothesIds.length]);
		VNStartActivity.mMediaUtil.play("click_touch.wav", true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainView = getActivity().getLayoutInflater().inflate(R.layout.clothes_activity, null);
		// Views are wired only when the clothes page (slot 1) is selected.
		if (ViNaMainActivity.index == 1) {
			isRun = true;
			ivReturn = (ImageView) mMainView.findViewById(R.id.ivclothesreturn);
			ivReturn.setLayoutParams(MyApplication.iconSizeParams);
			ivWear = (ImageView) mMainView.findViewById(R.id.ivwear);
			gallery = (Gallery) mMainView.findViewById(R.id.gyclothes);
			// Cells are a sixth of the screen high.
			galleryAdapter = new MyGalleryAdapter(getActivity(), clothesIds, MyApplication.ScreenH / 6, 0);
			gallery.setAdapter(galleryAdapter);
			gallery.setOnItemClickListener(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is detached before it is returned, as on the other pages, since it outlives
		// each onCreateView.
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeView(mMainView);
		}
		return mMainView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (isRun) {
			// The adapter goes before release(), after which its getView returns null.
			gallery.setOnItemClickListener(null);
			gallery.setAdapter(null);
			galleryAdapter.release();
			galleryAdapter = null;
			gallery = null;
			ivWear = null;
			ivReturn = null;
			isRun = false;
		}
	}
}
