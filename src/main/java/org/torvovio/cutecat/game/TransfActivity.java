/*
 * Splash screen that shows the picture whose drawable id arrives under "PIC", then after 1500 ms
 * opens PuzzleActivity and finishes itself.
 */
package org.torvovio.cutecat.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import org.torvovio.cutecat.R;
import org.torvovio.cutecat.puzzle.PuzzleActivity;

public class TransfActivity extends Activity{
	
	ImageView mPicture;
	
	private static int MSG_PROGRESS = 1;
	
	/**
	 * Created in a field initializer while the activity is constructed on the main thread, so its
	 * messages run on the main looper.
	 */
	private final Handler mHandler = new Handler (new Handler.Callback () {		
		
		@Override
		public boolean handleMessage(Message msg) {
			boolean handled = false;
			if(msg.what == MSG_PROGRESS){
				Intent intent = new Intent(TransfActivity.this,
						PuzzleActivity.class);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so Back from the puzzle does
				// not return here.
				finish();
				handled = true;
			}
			return handled;
			
		}
	});
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
		mPicture = (ImageView) findViewById(R.id.splashImage);
		
		Bundle bd = getIntent().getExtras();
		// Throws NullPointerException if the intent carries no extras.
		Integer IMG =  (Integer) bd.get("PIC");
		
    	mPicture.setBackgroundResource(IMG);
    	
    	mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 1500);
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the pending message stops the puzzle from opening after this screen is gone.
        mHandler.removeMessages(MSG_PROGRESS);
    }
    
}
