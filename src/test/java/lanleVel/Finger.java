package lanleVel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Test helper: finds what a screen shows and touches it as a finger does, through the activity's window. */
public final class Finger {
	private Finger() {
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Turns the device as the system does for a screen that its manifest locks to portrait or landscape. */
	public static void turn(Class<? extends Activity> screen) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		int locked = app.getPackageManager().getActivityInfo(new ComponentName(app, screen), 0).screenOrientation;
		RuntimeEnvironment.setQualifiers(locked == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? "+port" : "+land");
	}

	/** Draws the whole window once, as the device does after a change. */
	public static void draw(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** The first shown view of this class carrying this Integer tag (any tag when tag is null), else null. */
	public static <T extends View> T find(View view, Class<T> type, Integer tag) {
		if (type.isInstance(view) && view.isShown() && (tag == null || tag.equals(view.getTag()))) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T match = find(group.getChildAt(i), type, tag);
				if (match != null) {
					return match;
				}
			}
		}
		return null;
	}

	/** The shown view with this action tag. */
	public static View shown(Activity activity, int tag) {
		return find(activity.getWindow().getDecorView(), View.class, tag);
	}

	/** The middle of the view in window points. */
	public static float[] centre(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
	}

	/** Fingers at window points x0,y0,x1,y1...; the screen redraws afterwards as the device does. */
	public static void touch(Activity activity, int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		draw(activity);
	}

	/** Whether the window shows the view's own colour at its middle, so nothing is drawn over it there (native graphics). */
	public static boolean seen(Activity activity, View view) {
		View root = activity.getWindow().getDecorView();
		Bitmap window = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(window));
		Bitmap own = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(own));
		float[] c = centre(view);
		int a = window.getPixel((int) c[0], (int) c[1]), b = own.getPixel(view.getWidth() / 2, view.getHeight() / 2);
		for (int shift = 0; shift < 32; shift += 8) {
			if (Math.abs((a >>> shift & 0xFF) - (b >>> shift & 0xFF)) > 8) {
				return false; // more than scaling's rounding apart
			}
		}
		return true;
	}

	/** The middle of what the view draws, in window points: where the window differs without it (native graphics). */
	public static float[] drawnMiddle(Activity activity, View view) {
		View root = activity.getWindow().getDecorView();
		Bitmap with = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Bitmap without = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(with));
		int visibility = view.getVisibility();
		view.setVisibility(View.INVISIBLE);
		root.draw(new Canvas(without));
		view.setVisibility(visibility);
		int width = root.getWidth(), height = root.getHeight();
		int[] a = new int[width * height], b = new int[width * height];
		with.getPixels(a, 0, width, 0, 0, width, height);
		without.getPixels(b, 0, width, 0, 0, width, height);
		int left = width, top = height, right = -1, bottom = -1;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (a[y * width + x] != b[y * width + x]) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		assertTrue("the view draws nothing", right >= 0);
		return new float[] {(left + right + 1) / 2f, (top + bottom + 1) / 2f};
	}

	/** A finger down and up at the view's middle, through the window: a covered view is not reached. */
	public static void tap(Activity activity, View view) {
		assertNotNull("nothing to tap", view);
		float[] c = centre(view);
		touch(activity, MotionEvent.ACTION_DOWN, c[0], c[1]);
		touch(activity, MotionEvent.ACTION_UP, c[0], c[1]);
		idle(10); // the click a tap posts
	}

	/** Taps the shown view with this action tag. */
	public static void tap(Activity activity, int tag) {
		View view = shown(activity, tag);
		assertNotNull("no shown view with tag " + tag, view);
		tap(activity, view);
	}

	/** The system Back key, pressed and let go. */
	public static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(10);
	}

	/** Waits, letting the main looper run, until work on other threads (the link, the toy) makes the condition true. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle(10);
		}
		assertTrue(condition.getAsBoolean());
		idle(10);
	}

	/** A finger down and up at the view's middle, through the dialog's own window. */
	public static void tap(Dialog dialog, View view) {
		assertNotNull("nothing to tap", view);
		float[] c = centre(view);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			long now = SystemClock.uptimeMillis();
			MotionEvent event = MotionEvent.obtain(now, now, action, c[0], c[1], 0);
			dialog.dispatchTouchEvent(event);
			event.recycle();
		}
		idle(10); // the click a tap posts
	}
}
