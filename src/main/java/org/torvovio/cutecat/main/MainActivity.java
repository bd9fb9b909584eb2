/*
 * Hosts the talking pet. onCreate derives screen scale factors, places MySurfaceView in the layout
 * with the fling touch listener, and sets up the ad receiver, an interstitial and more-apps
 * caching. RecordAndPlay callbacks switch the pet between listening, speaking and idle animations.
 * Lifecycle methods stop recording, hold a bright-screen wake lock and forward events to the ad
 * libraries. Back first offers the cached more-apps screen once, then an exit confirmation.
 */
package org.torvovio.cutecat.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dalvedor.RecordAndPlay;

import java.util.Random;

import org.torvovio.cutecat.CandroidActivity;
import org.torvovio.cutecat.Constants;
import org.torvovio.cutecat.R;

public class MainActivity extends CandroidActivity implements RecordAndPlay.RPListener {
	private MySurfaceView myView;
	LinearLayout viewLay;
	private AboutDialog aboutDialog;
	private InfoDialog infoDialog;
	private AdsHelper adView;
	private PowerManager.WakeLock wLock = null;
	private Random generator = new Random();
	public RecordAndPlay mRap;
	
	private boolean show = true;
	private boolean isGameGetAds=false;
	

	//chartboost
	public boolean showChartMoreGame=false;
	
	//admod全屏插页广告
	private InterstitialAd interstitial;
	private BroadcastReceiver mBroadcastReceiver;
	private static final String AD_UNIT_ID_POPUP = "YOUR_AD_UNIT_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getWindowManager().getDefaultDisplay()  
		.getMetrics(getDisplayMetrics());
		float width=this.getWindowManager().getDefaultDisplay().getWidth();
		float height=this.getWindowManager().getDefaultDisplay().getHeight();
		// Scale factors must be set before the surface view and GlideScreen are created; a 720 by
		// 1280 display gives 720/480 = 1.5 and 1280/800 = 1.6.
		GameUtil.bitmpScaleX=width/GameUtil.bitmapW;
		GameUtil.bitmpScaleY=height/GameUtil.bitmapH;
		this.setFullscreen(true);
		setContentView(R.layout.main);
		// The flag is read by reflection so the code still runs where the field does not exist;
		// both lookup failures are ignored and no flag is added.
		try {
			//此Flag可以使该Window总是出现(即使已选择隐藏了) 
			int flag = WindowManager.LayoutParams.class.getField(
					"FLAG_NEEDS_MENU_KEY").getInt(null);
			getWindow().addFlags(flag);
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		}
		mRap = new RecordAndPlay(this);
		adView = new AdsHelper(this);
		viewLay = (LinearLayout) findViewById(R.id.BgLayout);
		
		myView = new MySurfaceView(this, getDisplayMetrics());
		viewLay.addView(myView);
		myView.setOnTouchListener( GlideScreen.getTouchListener(myView, MainActivity.this));
		
		//一定几率弹出 Dialog提示分享
		if(run(3)){
			stopRecord();
			Intent mIntent=new Intent(MainActivity.this,DialogActivity.class);
            startActivity(mIntent);
		}
		
		// 消除广告的广播
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equalsIgnoreCase(
						Constants.ACTION_AD_CONTROL)) {
					String s = intent.getStringExtra("isShow");
					// Only the exact extra value 1 shows the ad view; any other value, including a
					// missing extra, hides it.
					if ("1".equals(s)) {
						adView.showAdsView();
					} else {
						adView.hideAdsView();
					}
				}
			}
		};
		IntentFilter myIntentFilter = new IntentFilter();
		// 添加一个要接收的广播
		myIntentFilter.addAction(Constants.ACTION_AD_CONTROL);
		// 注册广播接收
		registerReceiver(mBroadcastReceiver, myIntentFilter);
		//中插广告
		Log.e("AAA", "Start Load");
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(AD_UNIT_ID_POPUP);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.e("AAA", "Load OK");
			}
	
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});
		RequestAds();

		//chartboost
		Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		Chartboost.onCreate(this);
		Chartboost.cacheMoreApps("Game Screen");
	}

	/**
	 * True when a random int divides evenly by num, about one chance in num; Java's remainder is
	 * also zero for negative multiples, so both signs count.
	 */
	public boolean run(int num){
		  int snum=generator.nextInt();
		  if(snum%num==0) 
			  return true;
		  else 
			  return false;
	};
	
	public void RequestAds(){
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}
	
	public boolean isCanShow(){
		return show;
	}

	/**
	 * The ad is shown only once it has loaded; after a successful show, show stays false, so
	 * isCanShow returns false for the rest of this activity instance.
	 */
	public void showInterstitialAds() {
		Log.e("AAA", "show....");
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
			show = false;
		}
	}

	public boolean getIsGameGetAds() {
		return isGameGetAds;
	}

	public void setIsGameGetAds(boolean isgame) {
		isGameGetAds = isgame;
	}

	// 返回时重播开场动画，并按需显示插页广告
	@Override
	protected void onRestart() {
		// Returning to the activity replays the prologue with status 12 and clears isFirstComing,
		// which makes GlideScreen ignore flings until it is set again. An interstitial is shown
		// only if setIsGameGetAds(true) was called, and that request is then cleared.
		super.onRestart();
		if(myView.gThread != null)
			myView.gThread.setStopFlag();
		myView.petAni_prologue.start();
		myView.mStatus =12;
		myView.isFirstComing=false;
		if (getIsGameGetAds()) {

			showInterstitialAds();
			setIsGameGetAds(false);
		}
	}
	public void startRecord(){
		// Starts a new cycle only when none is running, so repeated calls don't restart one in
		// progress.
		if(mRap!=null&&!mRap.isRunning())
			mRap.ReadyRecordAndPlay();
	}
	
	public void stopRecord(){
		if(mRap != null)
			mRap.StopRecordOrPlay();
	}
	
	
	
	public void stopAudioRecord(){
		if(mRap != null)
			mRap.StopRecordOrPlay();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (adView != null) {
			adView.onResume();
		}
		//隐藏的绑定volume接口为多媒体通道
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// 保持屏幕常亮
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// Each resume releases the lock still in wLock, then creates and acquires a new one.
		// onUserLeaveHint releases whichever one wLock holds and clears it.
		if (null != wLock) wLock.release();
		wLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "LW");
		wLock.acquire();

		//chartboost
		Chartboost.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (adView != null) {
			adView.onPause();
		}
		
		// Leaving the foreground stops any recording or playback.
		if (mRap != null) {
			mRap.StopRecordOrPlay();
		}

		//chartboost
		Chartboost.onPause(this);
	}
	/**
	 * Releases the lock when the user leaves, and clears it so the next onResume doesn't release
	 * it a second time.
	 */
	protected void onUserLeaveHint() {
		if (null != wLock) {
			wLock.release();
			wLock = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Chartboost.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Chartboost.onStop(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (adView != null) {
			adView.onDestroy();
		}
		// Pairs with registerReceiver in onCreate.
		if (null != mBroadcastReceiver) {
			unregisterReceiver(mBroadcastReceiver);
		}
		//Chartboost
		Chartboost.onDestroy(this);
	}

	/**
	 * 创建Menu选项
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
    
	/**
	 * 设定Menu选项
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case R.id.info:
			infoDialog = new InfoDialog(this);
			infoDialog.show();
			break;
		case R.id.about:
			aboutDialog = new AboutDialog(this, R.layout.about);
			aboutDialog.show();
			break;
		
		}
		// The dialogs are shown and the superclass result is still returned.
		return super.onOptionsItemSelected(item);
	}
     
	//退出确认对话框
	public void backDialog(){
		Dialog mDialog=new AlertDialog.Builder(MainActivity.this)
		.setTitle(getResources().getText(R.string.dialog_title))
		.setIcon(R.drawable.info)
		.setMessage(getResources().getText(R.string.dialog_message))
		.setPositiveButton(getResources().getText(R.string.dialog_positive),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				// Ends the whole process after dismissing, not just this activity.
				System.exit(0);
			}
		})
		.setNegativeButton(getResources().getText(R.string.dialog_negative),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
			}
		}).create();// 创建
		mDialog.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean isFlag=false;
		// Back is consumed in every case, so the default finish never happens; other keys return
		// false.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			if(!showMoreApps()){
				backDialog();
			}
			isFlag=true;
		}
		
		return isFlag;
	}
	
	public boolean showMoreApps(){
		boolean isb=false;
		//chartboost
		if (Chartboost.hasMoreApps("Game Screen")&&!showChartMoreGame) {
			Log.e("ccc", "onKeyDown : showChartMoreGame true");
			Chartboost.showMoreApps("Game Screen");
			isb=true;
			showChartMoreGame=true;
		}
		return isb;
		
	}

	
	//录音监听监听
	@Override
	public void RP_OnStartRecord() {
		// The start of recording switches to the listening animation and clears the view's thread
		// flag; mStatus is left unchanged.
		myView.stopAnimation();
		myView.petAni_listen.start();
		myView.gThread.setStopFlag();
	}

	@Override
	public void RP_OnStopRecord() {

	}

	@Override
	public void RP_OnStartPlay() {
		myView.stopAnimation();
		// Playback uses status 13 with the speaking animation.
		myView.petAni_speak.start();
	    myView.mStatus =13;
		myView.gThread.setStopFlag();
		
		
	}

	@Override
	public void RP_OnStopPlay() {
		myView.stopAnimation();
		// When playback ends, the view goes back to its idle action through runIdleAction.
		myView.runIdleAction();
	}

	@Override
	public void RP_OnError() {
		
	}
}
