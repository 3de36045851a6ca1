package com.fennovo.dsdx.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fennovo.dsdx.activity.LoginActivity;
import com.fennovo.dsdx.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: opens the app as a user would, through the launcher intent of the manifest, with no
 * saved login and the backend stand-in behind the proxy setting; follows the screens it starts,
 * prints the texts of the screen it lands on and writes its picture to target/start/screen.png.
 * Run alone with: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void opensOnSignIn() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull("the manifest names a launcher", launch);
		Activity screen = null;
		Intent next = launch;
		for (int i = 0; i < 5 && next != null; i++) {
			Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(c, next).setup().get();
			settle();
			next = shadowOf(screen).getNextStartedActivity();
		}
		System.out.println("== " + screen.getClass().getSimpleName());
		System.out.print(shownTexts(screen));
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start/screen.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== picture: " + png.getAbsolutePath());
		assertEquals(LoginActivity.class, screen.getClass());
	}
}
