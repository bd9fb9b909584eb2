/*
 * Plays a frame-by-frame animation over a list of texture asset paths, advancing one frame
 * whenever time summed across update calls reaches frameskipdelay milliseconds. nextFrame swaps
 * the inherited sprite path and plays any sound mapped to the frame being left. After the last
 * frame it either loops, or stops, hides the sprite and calls back into the activity and surface
 * view. sfx must be set before a frame with a mapped sound is left.
 */
package org.torvovio.cutecat.renderable;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.TreeMap;

import org.torvovio.cutecat.main.MainActivity;
import org.torvovio.cutecat.main.MySurfaceView;
import org.torvovio.cutecat.sound.SFXManager;
import org.torvovio.cutecat.texture.Texture;

public class FileAnimation extends FileSprite
{
	private MainActivity mActivity;
    private ArrayList<String> imagelist = new ArrayList<String>();
    /**
     * Keys are frame indices as decimal strings, such as "3"; values are names passed to sfx.play.
     */
    public TreeMap<String, String> soundlist = new TreeMap<String, String>();
    public int currentFrameCounter = 0;
    public boolean isStarted = true;
    public SFXManager sfx;
    public boolean isRepeat = false;
    private long pasteTime = 0;
    /** 时间间隔 */
    private int frameskipdelay;
    MySurfaceView mSurfaceView;
    /**
     * Static, so it holds the index set by whichever instance advanced last.
     */
    public static int mCurrent;
    private long lastTime;

	/* Constructor */
    public FileAnimation(Context context, Texture[] textures, int x, int y, int frameskipdelay, MySurfaceView mySurfaceView) {
      // textures must hold at least one entry; the first is shown until the first frame change.
      super(context, textures[0], x, y);
      mActivity = (MainActivity) context;
      this.frameskipdelay = frameskipdelay;
      mSurfaceView=mySurfaceView;
      for (int i = 0; i < textures.length; i++)
        {
          imagelist.add(textures[i].path);
        }
      sprite = imagelist.get(0);
      lastTime = System.currentTimeMillis();
    }

    /* --------------------------------------------- */
    /* Standard renderable methods                   */
    /* --------------------------------------------- */
    
    @Override public void recycle()
    {
    	super.recycle();
    }

    @Override public void update()
    {
    	super.update();
    	if (isStarted)
		  {
    		// With a delay of 100 and updates 40 ms apart, the totals 40, 80 and 120 trigger one
    		// frame change; resetting to zero drops the extra 20.
    		long _thistime = System.currentTimeMillis() - lastTime;
			lastTime = System.currentTimeMillis();
			pasteTime = pasteTime + _thistime;
			if (pasteTime >= frameskipdelay)
			{
				pasteTime = 0;
				nextFrame();
			}
		}
    }
    
    /* Extra methods */
    
    public void setRepeat() {
      isRepeat = true;
    }
    
    public void nextFrame() {
        // Only indices below the last are looked up here, so a frame's sound plays as it is left;
        // with one texture every call takes the else branch.
        if (currentFrameCounter < imagelist.size() - 1) {
        	String soundname = soundlist .get(String.valueOf(currentFrameCounter));
            if (soundname != null && soundname.length() > 0) {
            	sfx.play(soundname);
			}
            currentFrameCounter++;
            sprite = imagelist.get(currentFrameCounter);
        } else {
          if (isRepeat) {
            currentFrameCounter = 0;
            sprite = imagelist.get(currentFrameCounter);
          } else {
            currentFrameCounter = 0;
            sprite = imagelist.get(currentFrameCounter);
            stop();
            mActivity.startRecord();
          	mSurfaceView.runIdleAction();
          	mSurfaceView. setReRender();
          	 Log.e("aaa", "finished -------------------------------");
          }
        }
        mCurrent=currentFrameCounter;
      }
	  public void start() {
	    isVisible = true;
	    isStarted = true;
	  }
	  public void stop() {
	    mSurfaceView.isFirstComing=true;
	    isVisible = false;
	    isStarted = false;
	    currentFrameCounter = 0;
	  }
}
