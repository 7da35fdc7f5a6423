package lanleVel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.icess.Activity.R;
import com.velrotro.bluetooth.BluetoothController;
import com.velrotro.convertor.ProtocolConverter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lanleVel.Activity.JoystickActivity;
import lanleVel.Activity.JoystickI735Activity;
import lanleVel.Activity.JoystickI737Activity;
import lanleVel.Activity.JoystickI767Activity;
import lanleVel.Activity.JoystickI777Activity;
import lanleVel.Activity.JoystickI787Activity;
import lanleVel.Activity.RootActivity;
import lanleVel.Activity.SettingActivity;
import lanleVel.util.DeviceInfo;
import lanleVel.util.Prefs;
import lanleVel.view.JoystickHitView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Helicopter joystick screens (issue 9): each screen started for a connected helicopter of its model, flown with
 * its sticks and buttons, checked on the bytes the toy receives. Stick hit areas are those the views build on
 * their first draw at 800x480: throttle x 160..240 y 60..450, right stick x 400..720 y 225..360, 4-channel
 * left stick x 0..300, trimmer x 250..300 y 0..60; toggle buttons left (60,430), right (740,430), mode (340,300).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HeliJoystickTest {
	private ToyLink toy;
	private View root;

	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() {
		ProtocolConverter.getInstance().select(null);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** The state of the last sound player the screen made. */
	private ShadowMediaPlayer.State sound() {
		return players.get(players.size() - 1).getState();
	}

	@After
	public void close() {
		BluetoothController.getInstance().close();
	}

	private <T extends Activity> ActivityController<T> fly(Class<T> screen, int model) throws Exception {
		DeviceInfo.setMode();
		DeviceInfo.setType(model);
		toy = ToyLink.open("toy");
		ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
		root = controller.get().getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		return controller;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		root.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Drags from (x0,y0) to (x1,y1); the finger stays down unless lift. */
	private void drag(float x0, float y0, float x1, float y1, boolean lift) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		if (lift) {
			touch(MotionEvent.ACTION_UP, x1, y1);
		}
	}

	private void press(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	private void release(float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void tap(int tag) {
		root.findViewWithTag(tag).performClick();
	}

	/** Idles one frame period and returns the last frame the toy received. */
	private int[] frame(int length) throws Exception {
		toy.clear();
		idle(50);
		byte[] all = toy.received();
		assertTrue("no frame sent", all.length >= length);
		int[] frame = new int[length];
		for (int i = 0; i < length; i++) {
			frame[i] = all[all.length - length + i] & 0xFF;
		}
		return frame;
	}

	private int[] bytes() throws Exception {
		byte[] all = toy.received();
		int[] values = new int[all.length];
		for (int i = 0; i < all.length; i++) {
			values[i] = all[i] & 0xFF;
		}
		return values;
	}

	private static int[] twice(int... frame) {
		int[] both = Arrays.copyOf(frame, frame.length * 2);
		System.arraycopy(frame, 0, both, frame.length, frame.length);
		return both;
	}

	@Test
	public void i737FliesWithSticksAndTrimAndStopsAtMinimumThrottle() throws Exception {
		fly(JoystickI737Activity.class, 9);
		tap(211);
		assertEquals(ShadowMediaPlayer.State.STARTED, sound());
		tap(22); // trim panel down: the trimmer takes touches
		drag(280, 50, 380, 50, true); // trim 50 -> 70
		drag(200, 300, 200, 200, true); // throttle 0 -> 60
		drag(560, 300, 605, 250, false); // pitch 50 up, yaw 45 right, held
		// rotor 60% = 153 less the forward offset 5, pitch 127 flag 1, yaw 127 flag 2, trim 12 flag 2, match 1
		assertArrayEquals(new int[] {148, 127, 127, 12, 1, 1, 2, 2, 0, 0}, frame(10));
		toy.clear();
		tap(21);
		idle(200);
		assertArrayEquals(twice(0, 0, 0, 50, 2, 0, 0, 0, 0, 0), bytes());
		assertEquals(ShadowMediaPlayer.State.STOPPED, sound());
	}
}
