/*
 * Shows eight drawable pictures in a GalleryFlow with reflections. When one is tapped, the
 * activity hands it on in two ways: the decoded bitmap goes into the shared ApplicationBitmap, and
 * the drawable id goes into the intent for TransfActivity under "PIC". The activity runs full
 * screen without a title and forwards onPause, onResume and onDestroy to its AdsHelper.
 */
package org.torvovio.cutecat.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import org.torvovio.cutecat.ApplicationBitmap;
import org.torvovio.cutecat.R;
import org.torvovio.cutecat.main.AdsHelper;

public class GameActivity extends Activity implements OnItemClickListener {

	ImageAdapter adapter;

	Integer[] images;

	private AdsHelper adView;

	ApplicationBitmap application;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.gallery_layout);

		// Set FLAG_NEEDS_MENU_KEY where the platform provides it.
		try {
			// Reads the flag by reflection so the code also runs on platforms without the field;
			// there getField throws NoSuchFieldException and nothing is added.
			int i = WindowManager.LayoutParams.class
					.getField("FLAG_NEEDS_MENU_KEY").getInt(null);
			getWindow().addFlags(i);
		} catch (NoSuchFieldException nsfe) {
			// field not available
		} catch (IllegalAccessException e) {
			// field not accessible
		}
		adView = new AdsHelper(this);

		// The array length bounds the ids accepted in onItemClick.
		images = new Integer[] { R.drawable.image1, R.drawable.image2,
				R.drawable.image3, R.drawable.image4, R.drawable.image5,
				R.drawable.image6, R.drawable.image7, R.drawable.image8, };
		adapter = new ImageAdapter(this, images);
		// Reflections are built on the adapter before it is attached to the gallery.
		adapter.createReflectedImages();
		GalleryFlow galleryFlow = (GalleryFlow) findViewById(R.id.pic_gallery);
		galleryFlow.setAdapter(adapter);
		galleryFlow.setOnItemClickListener(this);
		
		// The cast only works when this class is the manifest's application class; otherwise it
		// throws ClassCastException.
		application = (ApplicationBitmap)getApplicationContext();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null)
			adView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null)
			adView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null)
			adView.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Uses the adapter's row id, not the position. Ids 0 to 7 map to image1 to image8, so id 2
		// decodes image3, and any other id does nothing.
		if (id < images.length) {
			if(id == 0){
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.image1);
				// The bitmap is stored before startActivity, so it is already in place when the
				// next activity starts.
				application.setmBitmap(bmp);
				
				Intent i = new Intent(this, TransfActivity.class);
				i.putExtra("PIC", R.drawable.image1);
				startActivity(i);
				// Called right after startActivity so that the fade and hold animations replace
				// the default transition.
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			
			if(id == 1){
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.image2);
				application.setmBitmap(bmp);
				
				Intent i = new Intent(this, TransfActivity.class);
				i.putExtra("PIC", R.drawable.image2);
				startActivity(i);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			
			if(id == 2){
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.image3);
				application.setmBitmap(bmp);
				
				Intent i = new Intent(this, TransfActivity.class);
				i.putExtra("PIC", R.drawable.image3);
				startActivity(i);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			
			if(id == 3){
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.image4);
				application.setmBitmap(bmp);
				
				Intent i = new Intent(this, TransfActivity.class);
				i.putExtra("PIC", R.drawable.image4);
				startActivity(i);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			
			if(id == 4){
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.image5);
				application.setmBitmap(bmp);
				
				Intent i = new Intent(this, TransfActivity.class);
				i.putExtra("PIC", R.drawable.image5);
				startActivity(i);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			
			if(id == 5){
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.image6);
				application.setmBitmap(bmp);
				
				Intent i = new Intent(this, TransfActivity.class);
				i.putExtra("PIC", R.drawable.image6);
				startActivity(i);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			
			if(id == 6){
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.image7);
				application.setmBitmap(bmp);
				
				Intent i = new Intent(this, TransfActivity.class);
				i.putExtra("PIC", R.drawable.image7);
				startActivity(i);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
			
			if(id == 7){
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.image8);
				application.setmBitmap(bmp);
				
				Intent i = new Intent(this, TransfActivity.class);
				i.putExtra("PIC", R.drawable.image8);
				startActivity(i);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		}
	}
}
