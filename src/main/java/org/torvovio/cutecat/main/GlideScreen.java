/*
 * Turns horizontal flings on the pet view into turn-left or turn-right animations and passes every
 * touch-down to the view. getTouchListener builds a GestureDetector around a new instance and
 * returns an OnTouchListener that feeds it each event. The detector is held in a static field, so
 * a later call replaces the one that earlier listeners use.
 */
package org.torvovio.cutecat.main;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GlideScreen extends GestureDetector.SimpleOnGestureListener{
	MySurfaceView mSurfaceView;
	
	private static GestureDetector mDetector=null;
	private static  MainActivity mActivity;
	// 最小移动距离
	private static final int GLIDE_MIN_LENGTH = 100;
	// 移动的X方向最大距离
	private static final int GLIDE_MAX_PATH = 250;
	// 移动的X方向最小速度
	private static final int GLIDE_VELOCITY = 100;
	
	public GlideScreen(MySurfaceView mySurfaceView,MainActivity mainAc){
		mSurfaceView=mySurfaceView;
		mActivity=mainAc;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean isFlag=false;
		try {
           // Thresholds scale with screen width: at bitmpScaleX 1.5 a fling counts only if its
           // horizontal travel is over 150 pixels and at most 375, with horizontal speed above
           // 100. Flings are ignored while isFirstComing is false.
           if(mSurfaceView.isFirstComing&&  Math.abs(e1.getX() -e2.getX()) <= GLIDE_MAX_PATH *GameUtil.bitmpScaleX){// 只向X/Y方向一侧滑动
                if( (e2.getX() - e1.getX() > GLIDE_MIN_LENGTH*GameUtil.bitmpScaleX) && (Math.abs(velocityX)>GLIDE_VELOCITY)) {
            	   //右滑动 
            	   mSurfaceView.mStatus=1;
            	   mSurfaceView.stopAnimation();
            	   mSurfaceView.petAni_turnr.start();
                   // Both directions clear the view's thread flag and stop recording, so the turn
                   // animation is not replaced.
                   mSurfaceView.gThread.setStopFlag();
                   mActivity.stopRecord();
                   isFlag=true;
                }else if((e1.getX() - e2.getX() > GLIDE_MIN_LENGTH*GameUtil.bitmpScaleX) && (Math.abs(velocityX)> GLIDE_VELOCITY)){
             	   //左滑动
                    mSurfaceView.mStatus=2;
                    mSurfaceView.stopAnimation();
                    mSurfaceView.petAni_turnl.start();
                    mActivity.stopRecord();
                    mSurfaceView.gThread.setStopFlag();
                     isFlag=true;
                }
          }
		} catch (Exception e) { isFlag=false;}
		return isFlag;
	}
    
	/**
	 * Returning true keeps the detector tracking the gesture; without it no fling would be
	 * reported.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		mSurfaceView.onTouchEvent(e);
		return true;
	}
	
	/**
	 * 
	 * @param mSurfaceViews 图像监听
	 * @param mainAc 主执行程序
	 * @return
	 */
	public static View.OnTouchListener getTouchListener(MySurfaceView mSurfaceViews,MainActivity mainAc){
		mDetector=new GestureDetector(new GlideScreen(mSurfaceViews,mainAc));
		return new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent motionevent) {
				//单击屏幕
				view.performClick();
				return mDetector.onTouchEvent(motionevent);
			}
		};
	}
}
