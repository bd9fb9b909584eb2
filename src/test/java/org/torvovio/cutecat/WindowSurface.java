package org.torvovio.cutecat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The window's part that Robolectric leaves out: a surface holder whose canvas draws on a bitmap.
 * The last posted frame is kept in {@link #screen}.
 */
@Implements(SurfaceView.class)
public class WindowSurface extends ShadowSurfaceView {
	public static volatile Bitmap screen;

	private final BitmapHolder holder = new BitmapHolder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** Tells the view's callbacks that the surface was created (or destroyed), as the window does. */
	public static void surface(SurfaceView view, boolean created) {
		for (SurfaceHolder.Callback callback : ((WindowSurface) Shadow.extract(view)).holder.getCallbacks()) {
			if (created)
				callback.surfaceCreated(view.getHolder());
			else
				callback.surfaceDestroyed(view.getHolder());
		}
	}

	class BitmapHolder extends FakeSurfaceHolder {
		private Bitmap back;

		@Override
		public Canvas lockCanvas() {
			int w = Math.max(1, realView.getWidth()), h = Math.max(1, realView.getHeight());
			if (back == null || back.getWidth() != w || back.getHeight() != h)
				back = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			return new Canvas(back);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			screen = back.copy(Bitmap.Config.ARGB_8888, false);
		}
	}
}
