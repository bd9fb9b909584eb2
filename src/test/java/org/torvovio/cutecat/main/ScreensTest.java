/*
 * Drives the screens opened from the pet's buttons through CatScreen's helpers: the photo screen
 * with its cycling backgrounds and picture combining, the gallery-to-puzzle path down to the
 * solved toast and back to the pet, and the more-apps dialog. Intents caught with shadowOf are fed
 * into Robolectric.buildActivity, so each test follows the real hand-off from screen to screen.
 */
package org.torvovio.cutecat.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import org.torvovio.cutecat.ApplicationBitmap;
import org.torvovio.cutecat.R;
import org.torvovio.cutecat.WindowSurface;
import org.torvovio.cutecat.game.GalleryFlow;
import org.torvovio.cutecat.game.GameActivity;
import org.torvovio.cutecat.game.TransfActivity;
import org.torvovio.cutecat.puzzle.PuzzleActivity;
import org.torvovio.cutecat.utils.PictureCombining;

/** The screens that the pet's buttons open. */
public class ScreensTest extends CatScreen {

	@Test
	public void photoShowsTheCurrentFrameOverEachBackgroundInTurn() {
		press(23, 22);
		Intent photo = shadowOf(activity).getNextStartedActivity();
		assertEquals(PopActivity.class.getName(), photo.getComponent().getClassName());
		// bmpValue must name a prologue frame with a three-digit number starting with 0.
		assertTrue(photo.getStringExtra("bmpValue").matches("animation/prologue/prologue_0\\d\\d\\.png"));
		PopActivity pop = Robolectric.buildActivity(PopActivity.class, photo).setup().get();
		ImageView picture = pop.findViewById(R.id.popImage);
		// Pixel (5, 5) shows the background and (213, 495) shows the pet frame drawn over it.
		assertColour("#F6D186", shown(picture).getPixel(5, 5));
		assertColour("#FF7043", shown(picture).getPixel(213, 495));
		// Five clicks bring back #F6D186, the colour before any click, so the backgrounds repeat
		// every five clicks.
		for (String background : new String[] { "#B8E0A8", "#E8A0BF", "#7EC8E3", "#C3B1E1", "#F6D186" }) {
			picture.performClick();
			assertColour(background, shown(picture).getPixel(5, 5));
		}

		// Worked case: a 5 by 5 front, transparent except one red pixel at (0, 0), is laid on a 10
		// by 20 blue ground. The result keeps the ground's size, shows red at the origin and blue
		// at (9, 19), which lies outside the front.
		Bitmap ground = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
		ground.eraseColor(Color.BLUE);
		Bitmap front = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
		front.setPixel(0, 0, Color.RED);
		Bitmap combined = new PictureCombining(pop).pictureCombining(ground, front);
		assertEquals(10, combined.getWidth());
		assertEquals(20, combined.getHeight());
		assertEquals(Color.RED, combined.getPixel(0, 0));
		assertEquals(Color.BLUE, combined.getPixel(9, 19));
	}

	/**
	 * Throws ClassCastException if the view's drawable is not a BitmapDrawable.
	 */
	private static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void gamePicksAPictureAndSolvingItsPuzzleIsAnnounced() throws Exception {
		afterPrologue();
		press(280, 22);
		Intent game = shadowOf(activity).getNextStartedActivity();
		GameActivity gallery = Robolectric.buildActivity(GameActivity.class, game).setup().get();
		GalleryFlow flow = gallery.findViewById(R.id.pic_gallery);
		assertEquals(8, flow.getAdapter().getCount());
		Bitmap reflected = shown((ImageView) flow.getAdapter().getView(2, null, flow));
		// The gallery item is taller than the picture itself, 364 pixels in all, because a
		// reflection is added below it.
		assertEquals(240 + 4 + 120, reflected.getHeight());
		assertColour("#F9A825", reflected.getPixel(120, 260));
		// Alpha drops from y 260 to y 360, so the reflection fades downward.
		assertTrue(Color.alpha(reflected.getPixel(120, 260)) > Color.alpha(reflected.getPixel(120, 360)));

		// Position 2 must start the splash screen with the third picture, image3.
		flow.performItemClick(null, 2, flow.getAdapter().getItemId(2));
		Intent splash = shadowOf(gallery).getNextStartedActivity();
		assertEquals(R.drawable.image3, splash.getIntExtra("PIC", 0));
		TransfActivity transf = Robolectric.buildActivity(TransfActivity.class, splash).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent puzzle = shadowOf(transf).getNextStartedActivity();
		assertEquals(PuzzleActivity.class.getName(), puzzle.getComponent().getClassName());

		PuzzleActivity board = Robolectric.buildActivity(PuzzleActivity.class, puzzle).setup().get();
		// The puzzle reads its picture from the application object, and it must match image3.
		Bitmap picture = ((ApplicationBitmap) board.getApplication()).getmBitmap();
		assertTrue(picture.sameAs(((BitmapDrawable) activity.getDrawable(R.drawable.image3)).getBitmap()));
		GridView grid = board.findViewById(R.id.puzzle_grid);
		// The board is 3 by 3. Cell c sits at column c % 3 and row c / 3, so cell 4 has the tile
		// at (side, side).
		int side = picture.getWidth() / 3;
		boolean shuffled = false;
		// Solves the board row by row: when a cell is wrong, its tile is looked for in a later
		// cell and the two cells are clicked to swap them, which leaves every earlier cell right.
		for (int cell = 0; cell < 9; cell++) {
			Bitmap tile = Bitmap.createBitmap(picture, cell % 3 * side, cell / 3 * side, side, side);
			if (((Bitmap) grid.getAdapter().getItem(cell)).sameAs(tile))
				continue;
			shuffled = true;
			// No toast may appear while any cell is still out of place.
			assertNull(ShadowToast.getTextOfLatestToast());
			for (int other = cell + 1; other < 9; other++) {
				if (((Bitmap) grid.getAdapter().getItem(other)).sameAs(tile)) {
					grid.performItemClick(null, cell, cell);
					grid.performItemClick(null, other, other);
					break;
				}
			}
		}
		// The board must start shuffled, or the solved toast would prove nothing.
		assertTrue(shuffled);
		assertEquals(board.getString(R.string.puzzle_solved), ShadowToast.getTextOfLatestToast());

		// The thread is captured before pausing, so the join below checks the one that was
		// running, whatever gThread holds after the restart.
		GameBackGroundThread idler = pet.gThread;
		controller.pause().stop();
		WindowSurface.surface(pet, false);
		idler.join(1000);
		assertFalse("the idle thread ends with its surface", idler.isAlive());
		controller.restart().start().resume();
		WindowSurface.surface(pet, true);
		assertEquals(12, pet.mStatus);
		assertFalse("the interstitial the game asked for", activity.isCanShow());
		// The prologue animation goes on while mStatus stays 12.
		waitFor(() -> pet.petAni_prologue.currentFrameCounter > 3);
		assertEquals(12, pet.mStatus);
	}

	@Test
	public void moreAppsOpensTheStorePagesSharesAndCloses() throws Exception {
		afterPrologue();
		press(280, 72);
		Intent more = shadowOf(activity).getNextStartedActivity();
		DialogActivity apps = Robolectric.buildActivity(DialogActivity.class, more).setup().get();
		GridView grid = apps.findViewById(R.id.app_library);
		// The dialog lists 8 apps, and the first one opens its store page.
		assertEquals(8, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertEquals("market://details?id=com.cat.go", shadowOf(apps).getNextStartedActivity().getDataString());
		apps.findViewById(R.id.share).performClick();
		Intent share = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The share text is wrapped in a chooser and must contain the app's package name.
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.contains("org.torvovio.cutecat"));
		apps.findViewById(R.id.close).performClick();
		assertTrue(apps.isFinishing());
	}
}
