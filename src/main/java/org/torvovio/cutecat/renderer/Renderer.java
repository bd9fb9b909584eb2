package org.torvovio.cutecat.renderer;

import android.graphics.Canvas;

public interface Renderer
{
  /**
   * Interface fields are implicitly static final, so fps is always 0.
   */
  public static int fps = 0;
  
  /* The core method for all renderer */
  public void drawFrame(Canvas canvas);
}
