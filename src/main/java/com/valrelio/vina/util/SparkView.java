/*
 * Draws gold sparks from a list of x, y, alpha triples. touchView adds sparks, and onDraw fades
 * and drops them, asking for another frame until the list is empty.
 */
package com.valrelio.vina.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The sparks the fairy leaves on the home page. Each spark starts bright where the finger was and
 * fades a little every frame until it is gone.
 */
public class SparkView extends View {
	private List<float[]> sparks = new ArrayList<float[]>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int[] location = new int[2];

	public SparkView(Context context) {
		super(context);
		paint.setColor(Color.rgb(255, 215, 0));
	}

	/**
	 * While touching, adds a spark at the raw screen point; a release ends the trail, and what is
	 * left of it fades out.
	 */
	public void touchView(boolean touching, float rawX, float rawY) {
		if (touching) {
			// Raw coordinates are measured from the screen, so the view's own screen position is
			// subtracted to get view coordinates.
			getLocationOnScreen(location);
			// x, y and alpha
			sparks.add(new float[] { rawX - location[0], rawY - location[1], 255 });
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Iterator<float[]> it = sparks.iterator();
		while (it.hasNext()) {
			float[] s = it.next();
			paint.setAlpha((int) s[2]);
			// The radius shrinks with alpha: a new spark is 6 + 255 / 32, about 14 px. Each frame
			// takes 15 off alpha, so a spark lasts 17 frames, about half a second at the 30 ms
			// redraw.
			canvas.drawCircle(s[0], s[1], 6 + s[2] / 32, paint);
			s[2] -= 15;
			if (s[2] <= 0)
				it.remove();
		}
		if (!sparks.isEmpty())
			postInvalidateDelayed(30);
	}
}
