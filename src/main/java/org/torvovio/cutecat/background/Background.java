/*
 * A Renderable with no drawing of its own, whose empty update keeps it from moving.
 */
package org.torvovio.cutecat.background;

import android.graphics.Canvas;

import org.torvovio.cutecat.Renderable;

public class Background extends Renderable {

	public Background() {
		super();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	public void update() {

	}
}
