/*
 * Base class for tests of MainActivity under Robolectric. Before each test it clears three shared
 * records, sets a silent microphone, sets up the activity, finds the pet's surface and creates it.
 * After each test it destroys the surface between pause and stop. Shadows of SoundPool and
 * AudioTrack record loads, plays and written samples, and helpers step the main looper, send
 * gestures and compare colours.
 */
package org.torvovio.cutecat.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSoundPool;

import org.torvovio.cutecat.Start;
import org.torvovio.cutecat.WindowSurface;

/**
 * Test helper: MainActivity with its surface given a window, a paced microphone, and records of
 * the sounds played (by asset offset) and the samples the speaker was given.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { WindowSurface.class, CatScreen.Sounds.class, CatScreen.Speaker.class })
public abstract class CatScreen {
	// Synchronized because the app's own threads add to these lists while the test thread reads
	// them.
	static final List<Long> loaded = Collections.synchronizedList(new ArrayList<Long>());
	static final List<Long> played = Collections.synchronizedList(new ArrayList<Long>());
	static final List<short[]> written = Collections.synchronizedList(new ArrayList<short[]>());

	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	protected MySurfaceView pet;

	@Before
	public void launch() {
		loaded.clear();
		played.clear();
		written.clear();
		mic(0, 10000);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		pet = Start.find(activity.getWindow().getDecorView(), MySurfaceView.class);
		WindowSurface.surface(pet, true);
		// Drops the activities started while launching, so later checks see only what the test
		// itself started.
		shadowOf(activity).clearNextStartedActivities();
	}

	@After
	public void close() {
		// The surface goes away between pause and stop, so the render loop loses it before the
		// activity stops.
		controller.pause();
		WindowSurface.surface(pet, false);
		controller.stop().destroy();
	}

	/** The microphone: the first loudReads reads a 441 Hz tone of that amplitude, then silence. */
	static void mic(int loudReads, int amplitude) {
		ShadowAudioRecord.AudioRecordSource source = new ShadowAudioRecord.AudioRecordSource() {
			int reads = 0;

			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				// Each read waits 50 ms before returning, so loudReads reads last about loudReads
				// times 50 ms.
				sleep(50);
				boolean loud = reads++ < loudReads;
				for (int i = 0; i < size; i++)
					buffer[offset + i] = loud ? tone(amplitude, i) : 0;
				return size;
			}
		};
		ShadowAudioRecord.setSourceProvider(record -> source);
	}

	/** Sample i of the 441 Hz tone the microphone hears. */
	static short tone(int amplitude, int i) {
		// The tone has a period of 100 samples: sample 25 is the peak, amplitude times sin(pi/2),
		// and sample 50 comes back near zero.
		return (short) (amplitude * Math.sin(2 * Math.PI * i / 100));
	}

	/** As a real device's read and write take time. */
	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each pass runs pending main-thread messages so that work the app posts can finish;
			// the last idle after the loop runs whatever the condition's change has just posted.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Within a few steps of each channel: the art's colours survive JPEG and scaling nearly. */
	static void assertColour(String expected, int pixel) {
		int colour = Color.parseColor(expected);
		// Shifts 0, 8 and 16 check blue, green and red; alpha is not compared. For #7EC8E3, a
		// pixel of 80C5E5 passes, since its channels are off by 2, 3 and 2.
		for (int shift = 0; shift < 24; shift += 8)
			assertTrue(expected + " != " + Integer.toHexString(pixel),
					Math.abs((colour >> shift & 0xff) - (pixel >> shift & 0xff)) <= 6);
	}

	boolean idle() {
		return pet.mStatus == 0 || pet.mStatus == 14 || pet.mStatus == 15;
	}

	void afterPrologue() throws InterruptedException {
		waitFor(this::idle);
	}

	boolean played(String asset) {
		try (AssetFileDescriptor afd = activity.getAssets().openFd(asset)) {
			// An asset is recognised by the start offset of its descriptor, the same key the
			// Sounds shadow records on load and play.
			return played.contains(afd.getStartOffset());
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	void press(float x, float y) {
		swipe(x, x, y);
	}

	void swipe(float fromX, float toX, float y) {
		long t = SystemClock.uptimeMillis();
		// A down at fromX, a move at the midpoint 50 ms later and an up at toX 100 ms after the
		// down; press sends all three at one point.
		pet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		pet.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		pet.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
	}

	@Implements(SoundPool.class)
	public static class Sounds extends ShadowSoundPool {
		@Implementation
		protected int load(AssetFileDescriptor afd, int priority) {
			loaded.add(afd.getStartOffset());
			// Ids start at 1 and equal the list size after adding, so the third load returns 3 and
			// _play(3) records loaded.get(2).
			return loaded.size();
		}

		@Implementation
		protected int _play(int soundID, float left, float right, int priority, int loop, float rate, int playerIId) {
			played.add(loaded.get(soundID - 1));
			return soundID;
		}
	}

	@Implements(AudioTrack.class)
	public static class Speaker extends ShadowAudioTrack {
		@Implementation
		protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
			written.add(Arrays.copyOfRange(data, offset, offset + size));
			// Paces the writes so that playback takes real time.
			sleep(20);
			return size;
		}
	}
}
