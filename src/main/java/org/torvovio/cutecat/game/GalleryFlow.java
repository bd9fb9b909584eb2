/*
 * Adds nothing to Gallery: the three constructors pass their arguments on, and the two- and
 * three-argument ones are the ones layout inflation uses.
 */
package org.torvovio.cutecat.game;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The gallery of pictures in the game's layout.
 */
public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context) {
		super(context);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
