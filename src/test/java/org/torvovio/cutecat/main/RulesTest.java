/*
 * Checks three rules with Robolectric: touches map onto the pet's body areas of a 320 by 480
 * reference frame, a splash screen left early never starts the puzzle, and the gallery ignores a
 * click past its last picture. Each test builds its own objects, so nothing carries over between
 * them.
 */
package org.torvovio.cutecat.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import org.torvovio.cutecat.R;
import org.torvovio.cutecat.game.GameActivity;
import org.torvovio.cutecat.game.TransfActivity;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void pointingStickMapsTouchesToTheAreasOfAReferenceFrame() {
		DisplayMetrics reference = new DisplayMetrics();
		reference.widthPixels = 320;
		reference.heightPixels = 480;
		PointingStick stick = new PointingStick(reference);
		// The four areas run down the frame: head near y 200, belly near y 300, then two feet near
		// y 400 and 415 with x 130 and 170.
		assertEquals(PointingStick.E_HEAD, stick.touchLocale(150, 200));
		assertEquals(PointingStick.E_BELLY, stick.touchLocale(150, 300));
		assertEquals(PointingStick.E_FOOT, stick.touchLocale(130, 400));
		assertEquals(PointingStick.E_FOOT2, stick.touchLocale(170, 415));
		assertEquals("strip between head and belly", 0, stick.touchLocale(150, 270));
		assertEquals("strip between the feet", 0, stick.touchLocale(145, 350));
		assertEquals("beside the pet", 0, stick.touchLocale(50, 300));

		DisplayMetrics twice = new DisplayMetrics();
		twice.widthPixels = 640;
		twice.heightPixels = 960;
		// The doubled frame maps (300, 400), twice the head touch (150, 200), onto the head too.
		assertEquals(PointingStick.E_HEAD, new PointingStick(twice).touchLocale(300, 400));
	}

	@Test
	public void splashLeftBeforeItsTimeOpensNoPuzzle() {
		Intent splash = new Intent().putExtra("PIC", R.drawable.image1);
		ActivityController<TransfActivity> transf = Robolectric.buildActivity(TransfActivity.class, splash).setup();
		// The activity is torn down right after setup, before the looper has run any delayed step.
		transf.pause().stop().destroy();
		// Two seconds is more than the 1500 ms after which the other test finds PuzzleActivity
		// started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(transf.get()).getNextStartedActivity());
	}

	@Test
	public void galleryIgnoresAnIdBeyondItsPictures() {
		GameActivity gallery = Robolectric.buildActivity(GameActivity.class).setup().get();
		// The gallery holds 8 pictures at positions 0 to 7, so position 8 is one past the last
		// one.
		gallery.onItemClick(null, null, 8, 8);
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}
}
