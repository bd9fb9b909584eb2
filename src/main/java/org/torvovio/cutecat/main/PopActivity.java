/*
 * Loads the image whose asset path arrives in the intent extra bmpValue, then shows the bitmap
 * that PictureCombining makes from it and the current background number. If the asset cannot be
 * decoded, mFrame stays null and nothing is shown.
 */
package org.torvovio.cutecat.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import org.torvovio.cutecat.R;
import org.torvovio.cutecat.texture.Texture;
import org.torvovio.cutecat.texture.TextureAtlas;
import org.torvovio.cutecat.texture.TextureManager;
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

		Texture frame = new Texture(getIntent().getStringExtra("bmpValue"));
		TextureAtlas atlas = new TextureAtlas();
		atlas.addTexture(frame);
		TextureManager.load(this, atlas);
		// TextureManager.load fills tex in place, so it is read only after the load.
		mFrame = frame.tex;
		mCombining = new PictureCombining(this);
		showPicture();
	}

	private void showPicture() {
		if (mFrame != null)
			mPicture.setImageBitmap(mCombining.pictureCombining(mBackground, mFrame));
	}

	@Override
	public void onClick(View v) {
		// Cycles from 1 to 5 and back: 5 % 5 + 1 is 1, and 3 % 5 + 1 is 4.
		mBackground = mBackground % BACKGROUNDS + 1;
		showPicture();
	}
}
