/*
 * Builds, from resource ids, one ImageView per picture showing the picture, a 4 px gap and its
 * lower half mirrored and faded, then serves those views to a gallery by position.
 * createReflectedImages must run before the gallery asks for views, since getView returns the
 * stored view, which is null until then.
 */
package org.torvovio.cutecat.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The gallery's pictures, each shown above its faded mirror image.
 */
public class ImageAdapter extends BaseAdapter {

	private static final int REFLECTION_GAP = 4;

	private Context mContext;
	private Integer[] mImageIds;
	private ImageView[] mImages;

	public ImageAdapter(Context context, Integer[] imageIds) {
		mContext = context;
		mImageIds = imageIds;
		mImages = new ImageView[imageIds.length];
	}

	/**
	 * Makes, for each picture, an image with its mirror image below it, fading out downwards.
	 */
	public void createReflectedImages() {
		for (int i = 0; i < mImageIds.length; i++) {
			Bitmap original = BitmapFactory.decodeResource(mContext.getResources(), mImageIds[i]);
			int width = original.getWidth();
			int height = original.getHeight();

			Matrix mirror = new Matrix();
			// Flipping y turns the lower half upside down; for a 100x80 picture the copied area is
			// rows 40 to 79, giving a 100x40 reflection, and an odd height such as 81 also gives
			// 40.
			mirror.preScale(1, -1);
			Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width, height / 2,
					mirror, false);

			Bitmap withReflection = Bitmap.createBitmap(width, height + REFLECTION_GAP + height / 2,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(withReflection);
			canvas.drawBitmap(original, 0, 0, null);
			canvas.drawBitmap(reflection, 0, height + REFLECTION_GAP, null);

			Paint fade = new Paint();
			// From the picture's bottom edge to the bitmap's end the mask goes from alpha 0x70
			// down to 0; with DST_IN the pixels already drawn keep only that share of their alpha,
			// so the gap and the reflection fade out while the picture above is untouched.
			fade.setShader(new LinearGradient(0, height, 0, withReflection.getHeight(),
					0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
			fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, height, width, withReflection.getHeight(), fade);

			ImageView imageView = new ImageView(mContext);
			imageView.setImageBitmap(withReflection);
			imageView.setLayoutParams(new Gallery.LayoutParams(width, withReflection.getHeight()));
			mImages[i] = imageView;
		}
	}

	public int getCount() {
		return mImageIds.length;
	}

	public Object getItem(int position) {
		return mImageIds[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return mImages[position];
	}
}
