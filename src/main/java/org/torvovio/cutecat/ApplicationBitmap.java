/*
 * Application-wide holder shared by activities: GameActivity stores the chosen picture's bitmap
 * here, next to a file name and a touch counter.
 */
package org.torvovio.cutecat;

import android.app.Application;
import android.graphics.Bitmap;

public class ApplicationBitmap extends Application {
	
	Bitmap mBitmap;
	
	String fileName;
	
	int mTouchButtonCount;
	
	public String getFileName() {
		return fileName;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}
	
	public int getTouchButtonCount() {
		return mTouchButtonCount;
	}

	/**
	 * Takes no argument; each call adds one to the count.
	 */
	public void setTouchButtonCount() {
		this.mTouchButtonCount ++ ;
	}
	
	
}
