/*
 * Runs a background thread that, roughly every 20 ms, locks the holder's canvas, has the renderer
 * draw a frame and posts it. setRendererAndStart or surfaceCreated starts that thread, whichever
 * runs once a renderer is set, and frames are drawn only while mHasSurface is true. onDestroy
 * clears mRunning so the thread ends after its current pass, and a later surfaceCreated starts a
 * new one. Touch events are reduced to presses, which are passed to onTouchDown for subclasses to
 * handle.
 */
package org.torvovio.cutecat;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.torvovio.cutecat.renderer.Renderer;

/**
 * Surface view of the engine: a render loop draws the renderer's frames on the surface while it
 * exists, and presses are handed to onTouchDown.
 */
public class CandroidSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Milliseconds the loop sleeps after each pass, whether or not it drew, so frames come at most
	 * about 50 per second.
	 */
	private static final long FRAME_DELAY = 20;

	private Renderer mRenderer;
	private volatile Thread mLoop;
	private volatile boolean mRunning = false;
	private volatile boolean mHasSurface = false;

	public CandroidSurfaceView(Context context, DisplayMetrics dm) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setRendererAndStart(Renderer renderer) {
		mRenderer = renderer;
		startLoop();
	}

	/**
	 * Synchronized so that a surfaceCreated and a setRendererAndStart arriving together cannot
	 * both start a thread; a loop that is already running is left alone.
	 */
	private synchronized void startLoop() {
		if (mRenderer == null || mRunning)
			return;
		mRunning = true;
		mLoop = new Thread(new Runnable() {
			public void run() {
				// Each start replaces mLoop, so a thread left over from an earlier start sees that
				// it is no longer current and ends.
				while (mRunning && mLoop == Thread.currentThread()) {
					if (mHasSurface)
						drawOnce();
					try {
						Thread.sleep(FRAME_DELAY);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "CandroidRenderLoop");
		mLoop.start();
	}

	private void drawOnce() {
		SurfaceHolder holder = getHolder();
		Canvas canvas = holder.lockCanvas();
		if (canvas == null)
			return;
		try {
			mRenderer.drawFrame(canvas);
		} finally {
			// Posted in finally so that a renderer that throws still releases the canvas.
			holder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Ends the render loop; a new surface starts it again.
	 */
	public void onDestroy() {
		mRunning = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			onTouchDown((int) event.getX(), (int) event.getY(), (int) event.getPressure());
		}
		return true;
	}

	public void onTouchDown(int x, int y, int pressure) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		mHasSurface = true;
		startLoop();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		mHasSurface = false;
	}
}
