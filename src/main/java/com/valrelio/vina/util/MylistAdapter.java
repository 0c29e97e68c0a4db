/*
 * Binds titles to TextView rows and keeps one chosen position, which each bind colours. A tap
 * stores the new position, colours the tapped view at once and tells the listener.
 */
package com.valrelio.vina.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrelio.mm.R;

/**
 * A list of titles, one row each. A tapped row is marked as the chosen one.
 */
public class MylistAdapter extends RecyclerView.Adapter<MylistAdapter.Holder> {
	private String[] titles;
	private Context c;
	private onItemClick itemClick;
	/**
	 * -1 means no row is chosen.
	 */
	private int chosen = -1;

	public interface onItemClick {
		void onItemClicks(View v, int position);
	}

	public MylistAdapter(String[] titles, Context c) {
		this.titles = titles;
		this.c = c;
	}

	public void setOnItemClick(onItemClick itemClick) {
		this.itemClick = itemClick;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(c).inflate(R.layout.list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		holder.tv.setText(titles[position]);
		// Every bind sets the colour both ways, so rows other than the tapped one show the new
		// choice only when they are bound again.
		holder.tv.setBackgroundColor(position == chosen ? Color.rgb(255, 200, 80) : Color.TRANSPARENT);
		holder.tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The holder's position is read at tap time and stored, rather than the position
				// it had when it was bound.
				chosen = holder.getAdapterPosition();
				v.setBackgroundColor(Color.rgb(255, 200, 80));
				if (itemClick != null)
					itemClick.onItemClicks(v, chosen);
			}
		});
	}

	@Override
	public int getItemCount() {
		return titles.length;
	}

	static class Holder extends RecyclerView.ViewHolder {
		TextView tv;

		Holder(View v) {
			super(v);
			tv = (TextView) v;
		}
	}
}
