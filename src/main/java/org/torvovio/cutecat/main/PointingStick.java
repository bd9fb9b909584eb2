/*
 * Maps a touch point into a 320 by 480 reference frame and returns a region code: 1 to 4 match the
 * E_ constants, and 0 means no region.
 */
package org.torvovio.cutecat.main;

import android.util.DisplayMetrics;

import org.torvovio.cutecat.Renderable;

//每个静物的碰撞
public class PointingStick extends Renderable {
	public static final int E_HEAD = 1;
	public static final int E_BELLY = 2;
	public static final int E_FOOT = 3;
	public static final int E_FOOT2 = 4;
	
	private DisplayMetrics mDisplay;

	public PointingStick(DisplayMetrics dm) {
		mDisplay = dm;
	}

	public int touchLocale(int x, int y) {

		float scaleX = 320.0f / (float) mDisplay.widthPixels;
		float scaleY = 480.0f / (float) mDisplay.heightPixels;
		float realX = scaleX * x;
		float realY = scaleY * y;
		
		// Bounds are exclusive: on a 640 by 960 screen, touch (300, 400) scales to (150, 200) and
		// returns 1, while a realY of exactly 270 falls in no region and returns 0.
		if (realX > 100 && realY > 175 && realX<185 && realY<270) {
			return 1;
		} else if (realX > 105 && realY > 271 && realX<180 && realY<323) {
			return 2;
		} else if (realX > 115 && realY > 325 && realX<145 && realY<410) {
			return 3;
		} else if (realX > 146 && realY > 324 && realX<180 && realY<420) {
			return 4;
		} else {
			return 0;
		}
	}

}
