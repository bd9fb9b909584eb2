/*
 * Shows a screen with a three-column grid of eight titled icons, each opening a store details
 * page, plus close and share buttons. onCreate wires the views and listeners, sizes the columns
 * from the screen width, sets the adapter, then fills the backing list, whose order must match the
 * position checks in ItemClickListener. The close button finishes the activity, and the share
 * button hands a recommendation text to the platform's send-string helper.
 */
package org.torvovio.cutecat.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.torvovio.cutecat.R;

public class DialogActivity  extends Activity implements View.OnClickListener{
	
	//Image List
	private GridView mGridView;

	ImageView closeView;
	ImageView shareView;

	/**
	 * Updated by both the click and the selection listener to the last touched or selected grid
	 * position.
	 */
	int pictureIndex = 0;

	private int screenWidth;

	private SimpleAdapter simpleAdapter;

	private DisplayMetrics dm;

	/**
	 * Scratch reference reused while filling the list; each entry gets a fresh map, so earlier
	 * entries are not overwritten.
	 */
	HashMap<String, Object> localHashMap;
	/**
	 * Backing rows for the grid; each map carries a title under key_row_title and a drawable id
	 * under image.
	 */
	ArrayList<HashMap<String, Object>> mLibraryList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialoglib);
		
		Log.e("TT", "DialogActivity____onCreat");

		mLibraryList = new ArrayList<HashMap<String, Object>>();
		closeView = (ImageView) this.findViewById(R.id.close);
		closeView.setOnClickListener(this);
		shareView = (ImageView) this.findViewById(R.id.share);
		shareView.setOnClickListener(this);

		

		screenWidth = 0;
		mGridView = (GridView) this.findViewById(R.id.app_library);
		mGridView.setOnItemClickListener(new ItemClickListener());
		
		//Track the selected item
		mGridView
				.setOnItemSelectedListener(new ItemSelectedListener());
		// The from keys and the to view ids pair up by index: the title goes to grid_title and the
		// drawable id to the grid item's image view.
		simpleAdapter = new SimpleAdapter(this, mLibraryList,
				R.layout.grid_item, new String[] { "key_row_title", "image" },
				new int[] { R.id.grid_title, R.id.gridItem_imgView });
		
		mGridView.setAdapter(simpleAdapter);
		showGridView();
		populateLibraryListView();
	}
	
	private void showGridView() {
		dm = this.getApplicationContext().getResources().getDisplayMetrics();//屏幕尺寸
		screenWidth = dm.widthPixels;//定义屏幕的宽度为这个；
		// Three columns share the screen width minus 40 pixels; on a 1080-pixel-wide screen each
		// column is (1080 - 40) / 3 = 346 pixels, with integer division dropping the remainder.
		mGridView.setColumnWidth((screenWidth - 40) / 3);//设置每列宽
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> adapterview, View view,
				int position, long rowid) {
			String url = "market://details?id=";
			pictureIndex = position;
			int countI = mLibraryList.size();
			// Only positions inside the list are acted on; with the eight entries added in
			// populateLibraryListView, positions 0 to 7 each match exactly one branch below and
			// open that entry's store page through an ACTION_VIEW intent on a market details URI.
			if (position < countI) {
				if (position == 0) {
					Log.i("TT", "position == 0");
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url
							+ "com.cat.go")));
				}
				if (position == 1) {
					Log.i("TT", "position == 1");
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url
							+ "com.friends.catrun")));
				}
				if (position == 2) {
					Log.i("TT", "position == 2");
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url
							+ "com.friends.catmania")));
				}
				if (position == 3) {
					Log.i("TT", "position == 3");
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url
							+ "com.talking.kitten")));
				}
				if (position == 4) {
					Log.i("TT", "position == 4");
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url
							+ "com.friends.catbubble")));
				}
				if (position == 5) {
					Log.i("TT", "position == 5");
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url
							+ "org.lovecat.friendscool")));
				}
				if (position == 6) {
					Log.i("TT", "position == 6");
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url
							+ "org.friendbaby.catfunny")));
				}
				if (position == 7) {
					Log.i("TT", "position == 7");
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url
							+ "org.torvovio.cutecat")));
				}
				
			}
		}

	}

	private class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> adapterview, View view,
				int position, long rowid) {
			// Selection comes from key navigation rather than taps; it only records the position
			// and opens nothing.
			pictureIndex = position;
		}

		public void onNothingSelected(AdapterView<?> paramAdapterView) {
		}

	}

	/**
	 * Adds eight rows in a fixed order; row N's title and image must stay aligned with the package
	 * opened for position N in onItemClick, so reordering here means reordering those branches
	 * too.
	 */
	private void populateLibraryListView() {
		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "Cat Go");
		localHashMap.put("image", R.drawable.a4);
		mLibraryList.add(localHashMap);
		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "Cat Run");
		localHashMap.put("image", R.drawable.a5);
		mLibraryList.add(localHashMap);
		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "Cat Mania");
		localHashMap.put("image", R.drawable.a6);
		mLibraryList.add(localHashMap);
		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "Talking Cat");
		localHashMap.put("image", R.drawable.a7);
		mLibraryList.add(localHashMap);
		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "Cat Bubble");
		localHashMap.put("image", R.drawable.a8);
		mLibraryList.add(localHashMap);
		
		
		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "LovelyCat");
		localHashMap.put("image", R.drawable.a1);
		mLibraryList.add(localHashMap);
		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "RealityCat");
		localHashMap.put("image", R.drawable.a2);
		mLibraryList.add(localHashMap);
		localHashMap = new HashMap<String, Object>();
		localHashMap.put("key_row_title", "FunnyCat");
		localHashMap.put("image", R.drawable.a3);
		mLibraryList.add(localHashMap);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			DialogActivity.this.finish();
			break;

		case R.id.share:
			// Any exception while building or sending the text is caught and ignored, leaving this
			// screen open.
			try {
				
				// The text embeds the app name from resources and a store link built from this
				// application's own package name.
				String message="The app of "+getString(R.string.app_name)+
						" is an application that repeats everything you say with a funny voice. "+
						"You can also let him do all kinds of games. " +
						"Therefore I highly recommend it to you, sincerely hope you will love it." +
						" https://play.google.com/store/apps/details?id="+getApplication().getPackageName()+" ";
				Browser.sendString(DialogActivity.this, message);
			} catch (Exception e) {

			}
			break;
		default:
			break;
		}
	}

}
