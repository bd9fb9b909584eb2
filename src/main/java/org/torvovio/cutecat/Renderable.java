/*
 * Base for everything drawn on a frame, holding position, size, integer velocity and per-axis
 * acceleration factors; draw does nothing by default.
 */
package org.torvovio.cutecat;

import android.graphics.Canvas;

/**
 * This represents all things that will be drawn on a frame.
 */
public abstract class Renderable {

	public double x, y, z;

	public int width, height;

	public int velocityX, velocityY, velocityZ;

	public double accelerationX = 1, accelerationY = 1, accelerationZ = 1;

	public void draw(Canvas canvas) {
	};

	/**
	 * Velocity is scaled after moving and truncated to int, so a factor of 0.5 turns a velocity of
	 * 3 into 1.
	 */
	public void update() {
		this.x += this.velocityX;
		this.y += this.velocityY;
		this.z += this.velocityZ;

		this.velocityX *= this.accelerationX;
		this.velocityY *= this.accelerationY;
		this.velocityZ *= this.accelerationZ;
	};
}
