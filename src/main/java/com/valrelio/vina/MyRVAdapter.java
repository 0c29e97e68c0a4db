/*
 * Binds an array of drawable ids to the image cells of one RecyclerView. A tapped cell goes to a
 * single listener together with rv_id, so one listener can tell several rows apart.
 */
package com.valrelio.vina;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrelio.mm.R;

/**
 * One row of pictures. A tapped cell reports its view, its position and the row's rv_id.
 */
public class MyRVAdapter extends RecyclerView.Adapter<MyRVAdapter.Holder> {
	private Context c;
	private int[] drawableIds;
	private int rv_id;
	private OnItemClickLitener itemClickLitener;

	public interface OnItemClickLitener {
		void onItemClick(View view, int position, int rv_id);
	}

	public MyRVAdapter(Context c, int[] drawableIds, int rv_id) {
		this.c = c;
		this.drawableIds = drawableIds;
		this.rv_id = rv_id;
	}

	public void setOnItemClickLitener(OnItemClickLitener itemClickLitener) {
		this.itemClickLitener = itemClickLitener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(c).inflate(R.layout.food_item, parent, false));
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		holder.iv.setImageResource(drawableIds[position]);
		// A new listener is set at each bind. At tap time it reads the holder's current adapter
		// position, which stays right if the holder is later bound to another item.
		holder.iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps made before setOnItemClickLitener is called are dropped.
				if (itemClickLitener != null)
					itemClickLitener.onItemClick(v, holder.getAdapterPosition(), rv_id);
			}
		});
	}

	@Override
	public int getItemCount() {
		return drawableIds.length;
	}

	static class Holder extends RecyclerView.ViewHolder {
		ImageView iv;

		Holder(View v) {
			super(v);
			// The item layout's root must be an ImageView, or this cast fails.
			iv = (ImageView) v;
		}
	}
}
