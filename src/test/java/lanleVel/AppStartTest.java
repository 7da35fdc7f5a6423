/*
 * Starts the root screen in a Robolectric test with native graphics on an 800x480 mdpi screen. It
 * asserts that the menu rows and both gates are shown, then renders the whole window into a bitmap
 * and saves it as a PNG file.
 */
package lanleVel;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import com.icess.Activity.R;

import lanleVel.Activity.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): builds RootActivity under Robolectric directly, checks that the main
 * menu shows between the two gates, and writes what shows to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AppStartTest {
	@Test
	public void startShowsMainMenu() throws Exception {
		// setup() takes the activity through create, start, resume and visible, so the decor view
		// is laid out and has the real width and height that the bitmap below needs.
		RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		View menu = activity.findViewById(R.id.menuLayout);
		// findViewWithTag compares tags with equals, so the rows must carry Integer tags; a String
		// "1" would not match.
		for (int tag = 1; tag <= 4; tag++) {
			View row = menu.findViewWithTag(Integer.valueOf(tag));
			assertNotNull("menu row " + tag, row);
			// isShown is true only when the row and every ancestor are visible and attached, so a
			// hidden menu layout fails here.
			assertTrue(row.isShown());
		}
		assertTrue(activity.findViewById(R.id.topGateLayout).isShown());
		assertTrue(activity.findViewById(R.id.bottomGateLayout).isShown());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target directory must already
		// exist. Try-with-resources closes the stream even when compress throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
