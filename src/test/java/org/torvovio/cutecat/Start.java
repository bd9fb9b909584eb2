/*
 * Runs itself through JUnit from main, so the app can be launched under Robolectric without a test
 * suite. The single run method resolves and starts the launcher activity and finds its
 * MySurfaceView. It then fires surfaceCreated through the WindowSurface shadow so that the render
 * loop draws into a bitmap. For a set number of seconds it steps the main looper and reports each
 * change of the pet's status and animation frame, then saves the last posted frame as a PNG.
 */
package org.torvovio.cutecat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import org.torvovio.cutecat.main.MySurfaceView;
import org.torvovio.cutecat.renderable.FileAnimation;

/**
 * Starts the app under Robolectric, its host: launches the launcher activity as a launcher does,
 * gives the pet's surface a window, lets it run and prints what it shows. Not a test.
 * Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WindowSurface.class)
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		// Prints the trace of each failure and exits with 0 only on success, so a script can check
		// the result.
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void run() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0);
		// The first activity answering MAIN with LAUNCHER in this package is taken, as a launcher
		// would take it.
		launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		System.out.println("started " + activity.getClass().getName());

		MySurfaceView pet = find(activity.getWindow().getDecorView(), MySurfaceView.class);
		WindowSurface.surface(pet, true);
		int status = -1, frame = -1;
		// The run length in seconds comes from the system property seconds, and is 8 when that
		// property is unset.
		long end = System.currentTimeMillis() + Long.getLong("seconds", 8) * 1000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			// Idling only moves Robolectric's clock; the real sleep gives the render thread time
			// to draw.
			Thread.sleep(10);
			if (pet.mStatus != status || FileAnimation.mCurrent != frame) {
				status = pet.mStatus;
				frame = FileAnimation.mCurrent;
				System.out.println("status " + status + " frame " + frame);
			}
		}
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			WindowSurface.screen.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("last frame drawn: target/screen.png");
	}

	/**
	 * Depth-first search from view that returns the first view of the type in child order, or null
	 * if there is none.
	 */
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
