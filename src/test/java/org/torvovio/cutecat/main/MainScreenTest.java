/*
 * Drives MainActivity, set up by CatScreen, with presses, swipes, keys, menu clicks and a
 * simulated microphone. It checks the pet's status numbers, the sounds played, drawn pixels,
 * dialogs, banner visibility and wake locks. Most tests first wait out the prologue, status 12,
 * until the pet is idle.
 */
package org.torvovio.cutecat.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import org.torvovio.cutecat.R;
import org.torvovio.cutecat.Start;
import org.torvovio.cutecat.WindowSurface;

/** The pet's screen, on Robolectric's 320x470 display (buttons 40 px, right column at x 260). */
public class MainScreenTest extends CatScreen {

	@Test
	public void launchDrawsThePrologueWithItsSoundThenIdles() throws Exception {
		// Status 12 holds right after launch; once a frame has been posted, the three pixels must
		// match the given colours.
		assertEquals(12, pet.mStatus);
		waitFor(() -> played("sounds/prologue.mp3"));
		waitFor(() -> WindowSurface.screen != null);
		assertColour("#7EC8E3", WindowSurface.screen.getPixel(160, 100));
		assertColour("#FF7043", WindowSurface.screen.getPixel(142, 290));
		assertColour("#455A64", WindowSurface.screen.getPixel(10, 30));
		afterPrologue();
		assertTrue(activity.mRap.isRunning());
	}

	@Test
	public void touchingThePetStartsItsAnimationsAndSounds() throws Exception {
		press(142, 220);
		// The same press that later gives status 3 is ignored while the status is 12.
		assertEquals("only the photo works during the prologue", 12, pet.mStatus);
		afterPrologue();
		// Each row holds x, y and the status that press must give; the sound at the same index
		// must then play.
		float[][] places = { { 142, 220, 3 }, { 142, 290, 4 }, { 130, 360, 5 }, { 160, 360, 6 } };
		String[] sounds = { "head", "laugh", "leftfoot", "rightfoot" };
		for (int i = 0; i < places.length; i++) {
			press(places[i][0], places[i][1]);
			assertEquals((int) places[i][2], pet.mStatus);
			String sound = "sounds/" + sounds[i] + ".mp3";
			waitFor(() -> played(sound));
		}
		assertFalse(activity.mRap.isRunning());
	}

	@Test
	public void actionButtonsStartTheirActionsAndButtonThreeHidesTheBannerForTenSeconds() throws Exception {
		afterPrologue();
		View banner = Start.find(activity.getWindow().getDecorView(), AdView.class);
		float[][] buttons = { { 23, 313, 7 }, { 23, 363, 8 }, { 23, 413, 9 }, { 280, 313, 10 }, { 280, 363, 11 } };
		String[] sounds = { "action1", "action2", "action3", "action4_5", "action5_06" };
		for (int i = 0; i < buttons.length; i++) {
			press(buttons[i][0], buttons[i][1]);
			assertEquals((int) buttons[i][2], pet.mStatus);
			String sound = "sounds/" + sounds[i] + ".mp3";
			waitFor(() -> played(sound));
			// The third button hides the banner for exactly ten seconds of looper time: it is
			// still gone after 9 and back after 10.
			if (i == 2) {
				assertEquals(View.GONE, banner.getVisibility());
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
				assertEquals(View.GONE, banner.getVisibility());
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				assertEquals(View.VISIBLE, banner.getVisibility());
			}
		}
	}

	@Test
	public void swipesTurnThePetAndShortOnesDoNothing() throws Exception {
		afterPrologue();
		// A 140 px swipe right gives status 1 and a 140 px swipe left gives status 2; a 40 px
		// swipe changes nothing and starts no turn.
		swipe(60, 200, 150);
		assertEquals(1, pet.mStatus);
		waitFor(() -> played("sounds/turn.mp3"));
		swipe(200, 60, 150);
		assertEquals(2, pet.mStatus);
		swipe(60, 100, 150);
		assertEquals(2, pet.mStatus);
		assertFalse(pet.petAni_turnr.isStarted);
	}

	@Test
	public void talkBackRepeatsTheRecordingHigherThenIdles() throws Exception {
		// Three loud reads give about 150 ms of tone, then silence.
		mic(3, 10000);
		afterPrologue();
		waitFor(() -> pet.petAni_listen.isStarted);
		waitFor(() -> pet.mStatus == 13);
		waitFor(() -> !written.isEmpty());
		// Within the first 1000 samples, the written samples must cross zero more than one and a
		// half times as often as the heard tone, so the playback is higher.
		assertTrue(crossings(written.get(0)) > crossings(tone()) * 3 / 2);
		waitFor(this::idle);
		controller.pause();
		assertFalse(activity.mRap.isRunning());
		// Resumed again so that close() pauses a resumed activity.
		controller.resume();
	}

	@Test
	public void quietSoundIsNotTakenForSpeech() throws Exception {
		// An amplitude of 3000 over 100 reads, about 5 s of quiet tone, must not start listening
		// within 500 ms.
		mic(100, 3000);
		afterPrologue();
		Thread.sleep(500);
		assertFalse(pet.petAni_listen.isStarted);
	}

	private static short[] tone() {
		short[] tone = new short[1000];
		for (int i = 0; i < tone.length; i++)
			tone[i] = tone(10000, i);
		return tone;
	}

	private static int crossings(short[] samples) {
		int count = 0;
		// Counts the sign changes between neighbouring samples; the tone, with its period of 100
		// samples, changes sign about twice per period.
		for (int i = 1; i < 1000; i++)
			if ((samples[i - 1] < 0) != (samples[i] < 0))
				count++;
		return count;
	}

	@Test
	public void tipButtonAsksToRateAndOpensTheStorePage() throws Exception {
		afterPrologue();
		press(280, 413);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof RateDialog && dialog.isShowing());
		// Clicking yes must start a view of the store page for this package.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=org.torvovio.cutecat",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void menuOpensInfoAndAbout() {
		shadowOf(activity).clickMenuItem(R.id.info);
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info instanceof InfoDialog && info.isShowing());
		info.findViewById(R.id.infoBtn).performClick();
		assertFalse(info.isShowing());
		shadowOf(activity).clickMenuItem(R.id.about);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AboutDialog && about.isShowing());
	}

	@Test
	public void backShowsMoreAppsFirstThenTheExitDialog() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back is consumed to show more apps without any dialog; the second opens the
		// exit dialog, whose negative button closes it and leaves the activity running.
		assertTrue(activity.dispatchKeyEvent(back));
		assertTrue(activity.showChartMoreGame);
		assertNull(ShadowDialog.getLatestDialog());
		activity.dispatchKeyEvent(back);
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void interstitialShowsAtTheIdleAfterTwoCountedPresses() throws Exception {
		afterPrologue();
		press(142, 220);
		waitFor(this::idle);
		// One counted press leaves isCanShow true; after the second press and the next idle it
		// turns false.
		assertTrue("one press is not enough", activity.isCanShow());
		press(142, 290);
		waitFor(this::idle);
		assertFalse(activity.isCanShow());
	}

	@Test
	public void resumeKeepsTheScreenOnUntilTheUserLeaves() {
		PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
		assertTrue(first.isHeld());
		controller.pause().resume();
		// Leaving must release the lock of the first resume as well as the one taken by the
		// second.
		controller.userLeaving();
		assertFalse("the lock of the first resume", first.isHeld());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
