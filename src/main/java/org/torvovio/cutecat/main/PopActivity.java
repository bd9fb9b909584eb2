package org.torvovio.cutecat.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import org.torvovio.cutecat.R;
import org.torvovio.cutecat.utils.PictureCombining;

/**
 * The photo: the pet's current frame over a background; each tap moves to the next background.
 */
public class PopActivity extends Activity implements View.OnClickListener {

	private static final int BACKGROUNDS = 5;

	ImageView mPicture;
	private PictureCombining mCombining;
	private Bitmap mFrame;
	private int mBackground = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop);
		mPicture = (ImageView) findViewById(R.id.popImage);
		mPicture.setOnClickListener(this);

		String fileName = getIntent().getStringExtra("bmpValue");
		try (InputStream is = getAssets().open(fileName)) {
			mFrame = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			Log.e("Candroid", "Can't find/load Texture: " + fileName);
		}
		mCombining = new PictureCombining(this);
		showPicture();
	}

	private void showPicture() {
		if (mFrame != null)
			mPicture.setImageBitmap(mCombining.pictureCombining(mBackground, mFrame));
	}

	@Override
	public void onClick(View v) {
		mBackground = mBackground % BACKGROUNDS + 1;
		showPicture();
	}
}
