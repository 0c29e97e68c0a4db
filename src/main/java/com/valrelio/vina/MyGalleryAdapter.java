/*
 * Binds drawable ids to ImageViews inflated from a shared cell layout. With flag 0 it reports
 * fifty times as many items as pictures and wraps positions onto the array, so the pictures repeat
 * along the list at ScreenW / 3.2 by picH; with any other flag each picture appears once in a
 * square cell of ScreenW / 2.6. After release drops the context, getView binds nothing.
 */
package com.valrelio.vina;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrelio.mm.R;
import com.valrelio.vina.util.MyApplication;

public class MyGalleryAdapter extends BaseAdapter {
	private Context c;
	private int[] pic_ids;
	private int flag;
	private View v;
	private RelativeLayout.LayoutParams lparams;
	private ImageView iv;
	public MyGalleryAdapter(Context c, int[] pic_ids, int picH, int flag) {
		this.c = c;
		this.flag = flag;
		this.pic_ids = pic_ids;
		if (flag == 0) {
			lparams = new RelativeLayout.LayoutParams((int) (MyApplication.ScreenW / 3.2), picH);
		} else {
			lparams = new RelativeLayout.LayoutParams((int) (MyApplication.ScreenW / 2.6), (int) (MyApplication.ScreenW / 2.6));
		}
	
	}
	
	@Override
	public int getCount() {
		// Example: 6 pictures with flag 0 give 300 positions, and position 13 shows pic_ids[13 %
		// 6], the second picture.
		return flag == 0 ? pic_ids.length * 50:pic_ids.length;
	}
	
	@Override
	public Object getItem(int position) {
		return pic_ids.length / 2;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void release(){
		v = null;
		iv =null;
		c = null;
		lparams = null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// After release c is null, and the last built view, or null, is returned unbound.
		if (c != null) {
			if (convertView == null) {
				v = LayoutInflater.from(c).inflate(R.layout.clothes_iv, null);
				iv = (ImageView) v.findViewById(R.id.ceil_clothes);
				// Size is applied only to freshly inflated cells; recycled cells keep the params
				// they were given.
				iv.setLayoutParams(lparams);
			} else {
				v = convertView;
				iv = (ImageView) v.findViewById(R.id.ceil_clothes);
			}
			iv.setImageResource(pic_ids[position % pic_ids.length]);
		}
		return v;
	}
}
