/*
 * Keeps a name-to-sound map, filled by addSound from asset files loaded into one SoundPool of up
 * to 4 streams, and a name-to-stream map, filled by play and read and emptied by stop. A failed
 * load only logs, so that name stays unknown. The methods are synchronized because they share both
 * maps.
 */
package org.torvovio.cutecat.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import org.torvovio.cutecat.Constants;

/**
 * Sound effects from the assets, played and stopped by name. A name that was never added plays
 * and stops nothing.
 */
public class SFXManager {

	private Context mContext;
	private SoundPool mPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	private HashMap<String, Integer> mSounds = new HashMap<String, Integer>();
	private HashMap<String, Integer> mStreams = new HashMap<String, Integer>();

	public SFXManager(Context context) {
		mContext = context;
	}

	public synchronized void addSound(String name, String path) {
		try (AssetFileDescriptor afd = mContext.getAssets().openFd(path)) {
			mSounds.put(name, mPool.load(afd, 1));
		} catch (IOException e) {
			Log.e(Constants.LOGTAG, "Can't find/load Sound: " + path);
		}
	}

	public synchronized void play(String name) {
		Integer sound = mSounds.get(name);
		if (sound != null)
			mStreams.put(name, mPool.play(sound, 1f, 1f, 1, 0, 1f));
	}

	public synchronized void stop(String name) {
		Integer stream = mStreams.remove(name);
		if (stream != null)
			mPool.stop(stream);
	}
}
