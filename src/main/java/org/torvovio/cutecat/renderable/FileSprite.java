/*
 * Draws a single image asset, named by its path in sprite, onto a canvas while isVisible is set;
 * subclasses change that path to change what is drawn.
 */
package org.torvovio.cutecat.renderable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.torvovio.cutecat.Constants;
import org.torvovio.cutecat.Renderable;
import org.torvovio.cutecat.texture.Texture;

public class FileSprite extends Renderable
{
    /* Sprite Attributes */
    public String sprite = null; 
    public boolean isVisible = true;
    private Context mcontext;
    
    /* Constructor */
    public FileSprite (Context context, Texture tex, int x, int y)
    {      
	  this.x=x;
	  this.y=y;  
      mcontext = context;
      sprite = tex.path;
    }

    /* --------------------------------------------- */
    /* Standard renderable methods                   */
    /* --------------------------------------------- */

    @Override public void update()
    {
      super.update();
    }

    public void setVisibility(boolean isvisible)
    {
    	isVisible = isvisible;
    }
    
    @Override public void draw (Canvas canvas)
    {
      if (isVisible)
      {
    	  // The asset is opened and decoded anew on every draw and recycled right after, so no
    	  // bitmap is kept between frames.
    	  BitmapFactory.Options DEFAULT_BITMAP_OPTIONS = new BitmapFactory.Options();
				DEFAULT_BITMAP_OPTIONS.inPreferredConfig = Bitmap.Config.ARGB_8888;
				InputStream is = null;
				Bitmap bitmap;
				try 
				{
					is = mcontext.getResources().getAssets().open(sprite);
					bitmap = BitmapFactory.decodeStream(is, null, DEFAULT_BITMAP_OPTIONS);
					// A file that decodes to nothing is skipped silently; the finally block still
					// closes the stream.
					if(bitmap==null)
			  			return;
					// The image is stretched into the rectangle from the origin to (x, y), so x
					// and y set its width and height rather than its position.
					canvas.drawBitmap(bitmap, null, new RectF(0,0,(int)this.x,(int)this.y), null);
					bitmap.recycle();
					
				} catch (IOException e) {
					Log.e(Constants.LOGTAG, "Can't find/load Texture: "+ sprite );
				} finally {
				   if(is != null) {
				     try {
				       is.close();
				     } catch (IOException e) {
				        Log.d(Constants.LOGTAG, "Can't close BitmapInputStream");
				     }
				   }
				}
      }
    }
    
    public void recycle()
    {
      // Only the path is dropped; no bitmap is held here to release.
      if (sprite != null)
      	sprite = null;
    }
}
