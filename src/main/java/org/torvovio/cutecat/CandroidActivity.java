package org.torvovio.cutecat;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base activity of the engine: holds the display metrics the screen is laid out with.
 */
public class CandroidActivity extends Activity {

	private DisplayMetrics mDisplayMetrics = new DisplayMetrics();

	/**
	 * The one DisplayMetrics of this activity; callers fill it from the display.
	 */
	public DisplayMetrics getDisplayMetrics() {
		return mDisplayMetrics;
	}

	/**
	 * Asks for no title and a full screen window; call before setContentView.
	 */
	public void setFullscreen(boolean fullscreen) {
		if (fullscreen) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
