package org.torvovio.cutecat.renderable;

import android.graphics.Canvas;
import android.graphics.RectF;

import org.torvovio.cutecat.Renderable;
import org.torvovio.cutecat.texture.Texture;

/**
 * A loaded texture drawn at (x, y), scaled.
 */
public class Sprite extends Renderable
{
	private Texture texture;

	public Sprite(Texture tex, int x, int y)
	{
		texture = tex;
		this.x = x;
		this.y = y;
		scale(1, 1);
	}

	public void scale(float sx, float sy)
	{
		if (texture.tex == null)
			return;
		width = (int) (texture.tex.getWidth() * sx);
		height = (int) (texture.tex.getHeight() * sy);
	}

	/**
	 * True when the point falls inside the sprite as drawn.
	 */
	public boolean pointOnSprite(int px, int py)
	{
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	@Override public void draw(Canvas canvas)
	{
		if (texture.tex != null)
			canvas.drawBitmap(texture.tex, null, new RectF((float) x, (float) y, (float) x + width, (float) y + height), null);
	}
}
