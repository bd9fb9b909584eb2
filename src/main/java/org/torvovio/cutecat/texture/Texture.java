package org.torvovio.cutecat.texture;

import android.graphics.Bitmap;

/**
 * An image in the assets: its path, and its bitmap once TextureManager has loaded it.
 */
public class Texture
{
	public String path;
	public Bitmap tex;

	public Texture(String path) { this.path = path; }
}
