/*
 * Opens each queued texture's path in the assets and stores the decoded bitmap in the texture
 * itself; a missing file is logged and leaves tex as it was. The atlas is marked loaded after the
 * whole queue has been tried, failures included.
 */
package org.torvovio.cutecat.texture;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.torvovio.cutecat.Constants;

/**
 * Decodes the textures queued in an atlas from the assets.
 */
public class TextureManager
{
	public static void load(Context context, TextureAtlas atlas)
	{
		for (Texture texture : atlas.getQueue())
		{
			try (InputStream is = context.getAssets().open(texture.path)) {
				texture.tex = BitmapFactory.decodeStream(is);
			} catch (IOException e) {
				Log.e(Constants.LOGTAG, "Can't find/load Texture: " + texture.path);
			}
		}
		atlas.loadedQueue = true;
	}
}
