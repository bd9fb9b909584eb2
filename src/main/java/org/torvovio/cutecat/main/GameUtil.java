/*
 * Global scale factors and the 480 by 800 reference size used to compute them.
 */
package org.torvovio.cutecat.main;

public class GameUtil {
	public static float scale_float=0.6f;
	public static float bitmpScaleX=1.0f;
	public static float bitmpScaleY=1.0f;
	
	
	//背景图片的宽、高
	public final static float bitmapW=480;
	public final static float bitmapH=800;
}
