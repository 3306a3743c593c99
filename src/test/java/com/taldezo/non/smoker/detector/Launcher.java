/*
 * Resolves the app's launch activity through the package manager and returns it fully set up, so
 * MainActivityTest builds every test's activity the same way; start() then renders the decor view
 * into an ARGB bitmap.
 */
package com.taldezo.non.smoker.detector;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the app's host here. Starts the manifest's launcher activity and saves
 * what its screen shows as target/main-screen.png (mvn test -Dtest=Launcher).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

	static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The package manager returns null here when the manifest declares no launcher activity,
		// and the next line would then throw.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume, so its views exist and are
		// attached before anything reads them.
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		View screen = launch().getWindow().getDecorView();
		// Running queued main-looper work first gives the decor view its layout; createBitmap
		// rejects a zero width or height.
		shadowOf(Looper.getMainLooper()).idle();
		// With the w360dp-h640dp-xhdpi qualifiers (density 2), 360 dp becomes a 720-pixel-wide
		// bitmap.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target folder must already exist
		// or the stream fails to open.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
