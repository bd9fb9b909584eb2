package org.torvovio.cutecat.renderer;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;

import org.torvovio.cutecat.Renderable;
import org.torvovio.cutecat.background.Background;

/**
 * Draws the background, then updates and draws each renderable in the order they were added.
 */
public class SurfaceRenderer implements Renderer
{
	private ArrayList<Renderable> renderables = new ArrayList<Renderable>();
	private Background background;
	private volatile boolean reRender = false;

	public void addRenderable(Renderable renderable) { renderables.add(renderable); }

	public void setBackground(Background background) { this.background = background; }

	/**
	 * The next frame is cleared before it is painted.
	 */
	public void setReRender() { reRender = true; }

	public void drawFrame(Canvas canvas) {
		if (reRender) {
			reRender = false;
			canvas.drawColor(Color.BLACK);
		}
		if (background != null)
			background.draw(canvas);
		for (int i = 0; i < renderables.size(); i++) {
			Renderable renderable = renderables.get(i);
			renderable.update();
			renderable.draw(canvas);
		}
	}
}
