package org.torvovio.cutecat.texture;

import java.util.ArrayList;

public class TextureAtlas
{
	private ArrayList<Texture> textures = new ArrayList<Texture>(); // Textures in the atlas	
	public boolean loadedQueue = false; // State of this atlas	
  
	public void addTexture(Texture tex) { textures.add(tex); }
  
	/**
	 * Returns the live list, not a copy, so callers' changes alter the atlas.
	 */
	public ArrayList<Texture> getQueue() { return textures; }
}
