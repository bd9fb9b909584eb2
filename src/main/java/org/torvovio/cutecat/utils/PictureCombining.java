/*
 * Composites a foreground bitmap over a background into one new bitmap. The background is either
 * one of five images loaded from assets at construction or one supplied by the caller. Both layers
 * are stacked in a LayerDrawable with zero insets and drawn onto a canvas backed by a freshly
 * created bitmap, which is returned.
 */
package org.torvovio.cutecat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.SparseArray;

import java.io.BufferedInputStream;

import org.torvovio.cutecat.main.PopActivity;

public class PictureCombining {

	private Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5;
	public SparseArray<Bitmap> bitMap = new SparseArray<Bitmap>();
	private PopActivity context;

	public PictureCombining(Context context) {
		// The context must be a PopActivity, or this cast throws ClassCastException.
		this.context = (PopActivity) context;
		initBitmap();
	}

	private void initBitmap() {
		bitmap1 = getImage("drawable/bg1.jpg");
		bitmap2 = getImage("drawable/bg2.jpg");
		bitmap3 = getImage("drawable/bg3.jpg");
		bitmap4 = getImage("drawable/bg.jpg");
		bitmap5 = getImage("drawable/bg4.jpg");
		// Keys follow load order, not file names: key 4 maps to bg.jpg and key 5 to bg4.jpg. An
		// image that failed to load is stored as null.
		bitMap.put(1, bitmap1);
		bitMap.put(2, bitmap2);
		bitMap.put(3, bitmap3);
		bitMap.put(4, bitmap4);
		bitMap.put(5, bitmap5);
	}

	public Bitmap pictureCombining(int flag, Bitmap bitmapFront) {
		Bitmap dstBitmap, bitmapBg;
		// A flag outside 1 to 5 has no entry, so get returns null.
		bitmapBg = bitMap.get(flag);
		Drawable[] array = new Drawable[2];
		array[0] = new BitmapDrawable(bitmapBg);
		array[1] = new BitmapDrawable(bitmapFront);
		LayerDrawable layerDrawable = new LayerDrawable(array);
		layerDrawable.setLayerInset(0, 0, 0, 0, 0);
		layerDrawable.setLayerInset(1, 0, 0, 0, 0);

		// With zero insets the size is the larger of the two layers' intrinsic sizes, and
		// setBounds below stretches both layers to fill it.
		int w = layerDrawable.getIntrinsicWidth();
		int h = layerDrawable.getIntrinsicHeight();
		// An opaque result uses RGB_565 at 2 bytes per pixel instead of 4, so a 100 by 100 image
		// takes 20,000 bytes rather than 40,000.
		Bitmap.Config config = layerDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;

		dstBitmap = Bitmap.createBitmap(w, h, config);
		Canvas canvas = new Canvas(dstBitmap);
		layerDrawable.setBounds(0, 0, w, h);
		layerDrawable.draw(canvas);
		return dstBitmap;
	}

	public Bitmap pictureCombining(Bitmap bitmapBg, Bitmap bitmapFront) {
		Bitmap dstBitmap;
		Drawable[] array = new Drawable[2];
		array[0] = new BitmapDrawable(bitmapBg);
		array[1] = new BitmapDrawable(bitmapFront);
		LayerDrawable layerDrawable = new LayerDrawable(array);
		layerDrawable.setLayerInset(0, 0, 0, 0, 0);
		layerDrawable.setLayerInset(1, 0, 0, 0, 0);

		int w = layerDrawable.getIntrinsicWidth();
		int h = layerDrawable.getIntrinsicHeight();
		Bitmap.Config config = layerDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;

		dstBitmap = Bitmap.createBitmap(w, h, config);
		Canvas canvas = new Canvas(dstBitmap);
		layerDrawable.setBounds(0, 0, w, h);
		layerDrawable.draw(canvas);
		return dstBitmap;
	}

	private Bitmap getImage(String filename) {
		Bitmap bm = null;
		BufferedInputStream bufStream = null;
		try {
			bufStream = new BufferedInputStream(context.getAssets().open(
					filename));
			// Any failure, including a missing asset, is printed and yields null.
			bm = BitmapFactory.decodeStream(bufStream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufStream != null) {
				try {
					bufStream.close();
				} catch (Exception e) {
				}
			}
		}

		return bm;
	}
}
