/*
 * Gives the song titles to a ListView, one TextView per row, and reuses convertView when the list
 * offers one.
 */
package com.valrelio.vina;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrelio.mm.R;

/**
 * The song dialog's rows. The row at SongFrag.index is marked as playing.
 */
public class MySongAdapter extends BaseAdapter {
	private Context c;
	private String[] titles;

	public MySongAdapter(Context c, String[] titles) {
		this.c = c;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView == null
				? LayoutInflater.from(c).inflate(R.layout.list_item, parent, false) : convertView);
		tv.setText(titles[position]);
		// The background is set on every bind, both ways, because a reused row may still carry
		// another row's colour. The mark follows the static SongFrag.index, so the list shows a
		// new index only when its rows are drawn again.
		tv.setBackgroundColor(position == SongFrag.index ? Color.rgb(255, 200, 80) : Color.TRANSPARENT);
		return tv;
	}
}
