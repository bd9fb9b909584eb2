package org.torvovio.cutecat.renderer;

import android.graphics.Canvas;

/**
 * drawFrame is a no-op and draws nothing on any canvas.
 */
public class AdvancedRenderer implements Renderer
{
  /** no extra info in this renderer **/
  
  /* Draw the next frame */
  public void drawFrame(Canvas canvas) {
  }
}
