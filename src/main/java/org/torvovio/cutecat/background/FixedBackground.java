/*
 * Draws one texture bitmap stretched over the full screen size taken from the display metrics.
 */
package org.torvovio.cutecat.background;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import org.torvovio.cutecat.texture.Texture;

public class FixedBackground extends Background {

	private Bitmap mBackground;
	private DisplayMetrics mDisplay;

	public FixedBackground(Texture tex, DisplayMetrics dismetric) {
		super();
		mBackground = tex.tex;
		mDisplay = dismetric;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// A null source rectangle uses the whole bitmap, and the destination spans widthPixels by
		// heightPixels, so the aspect ratio is not kept.
		canvas.drawBitmap(mBackground, null, new Rect(0, 0, mDisplay.widthPixels,
				mDisplay.heightPixels), null);

	}
}
