package org.torvovio.cutecat.background;

import android.graphics.Canvas;

/**
 * Several backgrounds drawn one over the other, in order.
 */
public class MultibleBackground extends Background {

	private Background[] mBackgrounds;

	public MultibleBackground(Background[] backgrounds) {
		super();
		mBackgrounds = backgrounds;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		for (Background background : mBackgrounds) {
			background.draw(canvas);
		}
	}
}
