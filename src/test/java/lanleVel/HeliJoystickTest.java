package lanleVel;

import static lanleVel.Finger.draw;
import static lanleVel.Finger.idle;
import static lanleVel.Finger.tap;
import static lanleVel.Finger.touch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.icess.Activity.R;
import com.velrotro.bluetooth.BluetoothController;
import com.velrotro.convertor.ProtocolConverter;
import com.velrotro.util.PrefsUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import lanleVel.Activity.JoystickActivity;
import lanleVel.Activity.JoystickI735Activity;
import lanleVel.Activity.JoystickI737Activity;
import lanleVel.Activity.JoystickI767Activity;
import lanleVel.Activity.JoystickI777Activity;
import lanleVel.Activity.JoystickI787Activity;
import lanleVel.Activity.RootActivity;
import lanleVel.util.DeviceInfo;
import lanleVel.util.Prefs;
import lanleVel.view.JoystickHitView;
import lanleVel.view.JoystickThrottleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Helicopter joystick screens: each screen started for a connected helicopter of its model, flown with
 * its sticks and buttons, checked on the bytes the toy receives. Stick hit areas are those the views build on
 * their first draw at 800x480: throttle x 160..240 y 60..450, right stick x 400..720 y 225..360, 4-channel
 * left stick x 0..300, trimmer x 250..300 y 0..60; toggle buttons left (60,430), right (740,430), mode (340,300).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HeliJoystickTest {
	/** A stored ride of 100 frames at rotor 200: five seconds, long enough to stop midway. */
	private static final String LONG_HOVER =
			"RECODR_HELICOPTER+hover=" + String.join("~", Collections.nCopies(100, "200.0-0.0-0.0-0.0-0.0-0.0-0.0-0-0.0-0.0-0.0"));
	private ToyLink toy;
	private Activity activity;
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
		DeviceInfo.setDeviceType(model);
		if (toy == null) {
			toy = ToyLink.open("toy");
		}
		ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
		activity = controller.get();
		root = activity.getWindow().getDecorView();
		draw(activity);
		return controller;
	}

	/** A second finger (pointer 1) lands at (x1,y1) and moves to (x2,y2) while the first stays at (x0,y0). */
	private void secondFinger(float x0, float y0, float x1, float y1, float x2, float y2) {
		touch(activity, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x0, y0, x1, y1);
		touch(activity, MotionEvent.ACTION_MOVE, x0, y0, x2, y2);
	}

	/** Drags from (x0,y0) to (x1,y1); the finger stays down unless lift. */
	private void drag(float x0, float y0, float x1, float y1, boolean lift) {
		touch(activity, MotionEvent.ACTION_DOWN, x0, y0);
		touch(activity, MotionEvent.ACTION_MOVE, x1, y1);
		if (lift) {
			touch(activity, MotionEvent.ACTION_UP, x1, y1);
		}
	}

	private void press(float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
	}

	private void release(float x, float y) {
		touch(activity, MotionEvent.ACTION_UP, x, y);
		idle(1);
	}

	private void clear() throws Exception {
		bytes();
		toy.clear();
	}

	/** Idles one frame period and returns the last frame the toy received. */
	private int[] frame(int length) throws Exception {
		clear();
		idle(50);
		int[] all = bytes();
		assertTrue("no frame sent", all.length >= length);
		return Arrays.copyOfRange(all, all.length - length, all.length);
	}

	/** All bytes the toy has received, once they stop coming in (the drain thread may lag on a busy host). */
	private int[] bytes() throws Exception {
		byte[] all = toy.received();
		for (byte[] again = toy.received(); again.length != all.length; again = toy.received()) {
			all = again;
		}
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
		tap(activity, 211);
		assertEquals(ShadowMediaPlayer.State.STARTED, sound());
		tap(activity, 22); // trim panel down: the trimmer takes touches
		drag(280, 50, 380, 50, true); // trim 50 -> 70
		View throttle = Finger.find(root, JoystickThrottleView.class, null);
		shadowOf(throttle).clearWasInvalidated();
		drag(200, 300, 200, 200, true); // throttle 0 -> 60
		assertTrue("the knob is redrawn where it is dragged", shadowOf(throttle).wasInvalidated());
		drag(560, 300, 605, 250, false); // pitch 50 up, yaw 45 right, held
		// rotor 60% = 153 less the forward offset 5, pitch 127 flag 1, yaw 127 flag 2, trim 12 flag 2, match 1
		assertArrayEquals(new int[] {148, 127, 127, 12, 1, 1, 2, 2, 0, 0}, frame(10));
		secondFinger(605, 250, 200, 300, 200, 300); // a second finger rests on the throttle
		touch(activity, MotionEvent.ACTION_CANCEL, 605, 250, 200, 300); // a parent takes the gesture
		assertArrayEquals(new int[] {148, 0, 0, 12, 1, 0, 0, 2, 0, 0}, frame(10)); // the right stick rests
		drag(200, 300, 200, 250, true); // the throttle takes the next finger: 60 -> 90
		assertEquals(229 - 5, frame(10)[0]);
		float[] stop = Finger.centre(Finger.shown(activity, 21));
		press(stop[0], stop[1]);
		idle(10); // the frame that falls due while the finger is down
		clear();
		release(stop[0], stop[1]); // Stop, as the finger lifts
		idle(200);
		assertArrayEquals(twice(0, 0, 0, 50, 2, 0, 0, 0, 0, 0), bytes());
		assertEquals(ShadowMediaPlayer.State.END, sound());
		tap(activity, 211); // again, and a second finger stops while the right stick is held
		drag(560, 300, 605, 250, false);
		touch(activity, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 605, 250, stop[0], stop[1]);
		touch(activity, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 605, 250, stop[0], stop[1]);
		idle(10); // the Stop that the lift posts
		release(605, 250);
		tap(activity, 211); // the stick let go of that finger and takes the next: down and left
		drag(560, 300, 515, 350, false);
		int[] next = frame(10);
		assertArrayEquals(new int[] {127, 127, 2, 1}, new int[] {next[1], next[2], next[5], next[6]});
	}

	/** The non-zero values of the byte at index in the frames of a second of flight. */
	private int[] pulse(int index, int length) throws Exception {
		clear();
		idle(1000);
		int[] all = bytes();
		return IntStream.range(0, all.length / length).map(f -> all[f * length + index]).filter(b -> b != 0).toArray();
	}

	private static int[] twelve(int value) {
		int[] values = new int[12];
		Arrays.fill(values, value);
		return values;
	}

	@Test
	public void i735YawButtonsHoldAndModeButtonTogglesModeByte() throws Exception {
		fly(JoystickI735Activity.class, 10);
		tap(activity, 211);
		press(60, 430); // left yaw held
		assertEquals(1, frame(9)[8]);
		release(60, 430);
		assertEquals(0, frame(9)[8]);
		press(740, 430); // right yaw held
		assertEquals(2, frame(9)[8]);
		release(740, 430);
		press(340, 300); // mode button
		release(340, 300);
		assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 0, 1, 0}, frame(9));
		assertEquals(View.INVISIBLE, root.findViewWithTag("leftBtn").getVisibility());
		assertEquals(View.INVISIBLE, root.findViewWithTag("rightBtn").getVisibility());
	}

	@Test
	public void i767LeftStickSendsThrottleAndCh4YawRightStickPitchAndYaw() throws Exception {
		fly(JoystickI767Activity.class, 12);
		tap(activity, 211);
		drag(150, 300, 165, 200, false); // left stick: 40 up, 15 right, held
		secondFinger(165, 200, 560, 300, 515, 350); // right stick: 50 down, 45 left
		// rotor 40% = 102, pitch 127 flag 2 (back), yaw 127 flag 1 (left), match 1, ch4Yaw 1 (right of the dead zone)
		assertArrayEquals(new int[] {102, 127, 127, 0, 1, 2, 1, 0, 1, 0}, frame(10));
		touch(activity, MotionEvent.ACTION_CANCEL, 165, 200, 515, 350); // a parent takes the gesture
		// both sticks let go: ch4Yaw, pitch and yaw rest, the rotor stays
		assertArrayEquals(new int[] {102, 0, 0, 0, 1, 0, 0, 0, 0, 0}, frame(10));
	}

	@Test
	public void i767Ch4YawDeadZoneIsTenEachSide() throws Exception {
		fly(JoystickI767Activity.class, 12);
		tap(activity, 211);
		drag(150, 300, 160, 300, false);
		assertEquals(0, frame(10)[8]);
		touch(activity, MotionEvent.ACTION_MOVE, 161, 300);
		assertEquals(1, frame(10)[8]);
		touch(activity, MotionEvent.ACTION_MOVE, 139, 300);
		assertEquals(2, frame(10)[8]);
	}

	@Test
	public void i777FireSendsStoredStyleForTwelveFramesAndSettingsStyleShowsOnReturn() throws Exception {
		ActivityController<JoystickI777Activity> screen = fly(JoystickI777Activity.class, 13);
		tap(activity, 211);
		tap(activity, 201); // the back button fires while flying
		assertArrayEquals(twelve(1), pulse(8, 10));
		Prefs.putInt("firebackgrd", 3); // as Settings stores a fire style
		screen.pause().resume();
		tap(activity, 211);
		assertEquals(R.drawable.joy_fire3_selector,
				shadowOf(root.findViewWithTag(201).getBackground()).getCreatedFromResId());
		tap(activity, 201);
		assertArrayEquals(twelve(3), pulse(8, 10));
	}

	private JoystickHitView hitView() {
		return Finger.find(root, JoystickHitView.class, null);
	}

	/** The toy sends each hitByte; waits for the reader thread to hand it to the main looper, then runs it. */
	private void hit(int... values) throws Exception {
		for (int value : values) {
			toy.send(value);
			for (int wait = 0; wait < 200 && shadowOf(Looper.getMainLooper()).isIdle(); wait++) {
				Thread.sleep(10);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void i777HitEdgesCostLivesAndGameOverOffersBackAndTryAgain() throws Exception {
		fly(JoystickI777Activity.class, 13);
		tap(activity, 211);
		assertNull(hitView().getBackground()); // six lives
		hit(1);
		hit(1); // still the same hit
		assertEquals(R.drawable.joy_hit1, shadowOf(hitView().getBackground()).getCreatedFromResId());
		for (int life = 4; life > 0; life--) {
			hit(0, 1);
		}
		assertNull(ShadowDialog.getLatestDialog());
		hit(0, 1); // the last life: the flight stops
		int[] all = bytes();
		assertArrayEquals(twice(0, 0, 0, 50, 2, 0, 0, 0, 0, 15), Arrays.copyOfRange(all, all.length - 20, all.length));
		clear();
		idle(200);
		assertEquals(0, bytes().length);
		Dialog over = ShadowDialog.getLatestDialog();
		assertTrue(over.isShowing());
		hit(0, 1); // a hit behind the dialog opens no second one
		Field shown = JoystickI777Activity.class.getDeclaredField("gameOverDialog");
		shown.setAccessible(true);
		assertSame(over, shown.get(activity));
		tap(over, over.findViewById(111)); // Try again
		assertFalse(over.isShowing());
		assertNull(hitView().getBackground());
		assertEquals(15, frame(10)[9]); // flying again
		for (int life = 6; life > 0; life--) {
			hit(0, 1);
		}
		over = ShadowDialog.getLatestDialog();
		ViewGroup buttons = (ViewGroup) over.findViewById(111).getParent();
		tap(over, buttons.getChildAt(2)); // Back
		assertFalse(over.isShowing());
		clear();
		idle(200);
		assertEquals(0, bytes().length);
	}

	@Test
	public void i787VideoTogglesAndPhotoPulsesTwelveFrames() throws Exception {
		fly(JoystickI787Activity.class, 14);
		tap(activity, 211);
		press(60, 430); // video
		release(60, 430);
		assertEquals(1, frame(10)[9]);
		press(60, 430);
		release(60, 430);
		assertEquals(0, frame(10)[9]);
		press(740, 430); // photo
		assertArrayEquals(twelve(1), pulse(8, 10));
		release(740, 430);
	}

	@Test
	public void modeScreenJoystickStartsEachModelsScreenAndOthersThePlainOne() throws Exception {
		Finger.turn(RootActivity.class);
		RootActivity rootScreen = Robolectric.buildActivity(RootActivity.class).setup().get();
		DeviceInfo.setMode();
		tap(rootScreen, 1); // main menu Play
		idle(1500);
		rootScreen.onConnected(); // the link's connect callback: the mode screen
		idle(1500);
		Class<?>[] screens = {JoystickI737Activity.class, JoystickI735Activity.class, JoystickI737Activity.class,
				JoystickI767Activity.class, JoystickI777Activity.class, JoystickI787Activity.class};
		for (int model = 9; model <= 14; model++) {
			DeviceInfo.setDeviceType(model);
			tap(rootScreen, 12); // Joystick
			assertEquals(screens[model - 9].getName(),
					shadowOf(rootScreen).getNextStartedActivity().getComponent().getClassName());
		}
		DeviceInfo.setDeviceType(0);
		tap(rootScreen, 12);
		assertEquals(JoystickActivity.class.getName(),
				shadowOf(rootScreen).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The plain screen flies while it shows: Stop lands the helicopter and the sticks fly it again, Record
	 * records, and a Back that only closes the save dialog or the list leaves it flying; leaving ends the flight.
	 */
	@Test
	public void plainJoystickScreenFliesOnI737WhileShown() throws Exception {
		ActivityController<JoystickActivity> screen = fly(JoystickActivity.class, 0);
		drag(200, 300, 200, 200, true); // throttle 0 -> 60
		assertEquals(153 - 5, frame(10)[0]); // rotor 60%, less the starting rotor offset
		clear();
		screen.pause();
		assertArrayEquals(twice(0, 0, 0, 50, 2, 0, 0, 0, 0, 0), bytes());
		screen.resume();
		draw(activity); // the screen shows again
		assertEquals(153 - 5, frame(10)[0]);
		tap(activity, 21);
		draw(activity); // the throttle redraws at rest and reports it
		assertEquals(0, frame(10)[0]);
		drag(200, 300, 200, 200, true);
		assertEquals(153 - 5, frame(10)[0]);
		tap(activity, 24);
		idle(1100);
		tap(activity, 28);
		idle(200);
		tap(activity, 21); // the save dialog
		Finger.back(activity);
		assertEquals(153 - 5, frame(10)[0]);
		tap(activity, 24);
		idle(1100);
		tap(activity, 27);
		Finger.back(activity); // the list closes
		tap(activity, 28);
		idle(200);
		tap(activity, 21);
		((EditText) activity.findViewById(R.id.recordNameEditText)).setText("ride");
		tap(activity, activity.findViewById(R.id.recordSaveButton));
		assertTrue(PrefsUtil.getPref(activity, "RECORDS", "RECORD", "").toString().matches("RECODR_HELICOPTER\\+ride=[^;]+"));
	}

	/** A replay that Stop ends early lands the helicopter and frees the sticks; the list closed as it started, so one Back leaves. */
	@Test
	public void plainJoystickScreenStopEndsAReplayAndOneBackLeaves() throws Exception {
		PrefsUtil.setPref(RuntimeEnvironment.getApplication(), "RECORDS", "RECORD", LONG_HOVER, 5);
		fly(JoystickActivity.class, 0);
		tap(activity, 24);
		idle(1100);
		tap(activity, 27);
		tap(activity, Finger.find(root, ListView.class, null).getChildAt(0));
		idle(200);
		assertEquals(200 - 5, frame(10)[0]); // the ride's rotor, less the rotor offset
		tap(activity, 21);
		draw(activity);
		assertEquals(0, frame(10)[0]);
		drag(200, 300, 200, 200, true);
		assertEquals(153 - 5, frame(10)[0]);
		Finger.back(activity);
		assertTrue(activity.isFinishing());
	}

	/**
	 * On the I735 and I787 screens, Stop during a replay ends it: after Start, the throttle dragged 50 px up
	 * flies again (rotor 30% = 76). The list closed as the ride started, so after Stop one Back leaves.
	 */
	@Test
	public void modelScreenStopEndsAReplayAndOneBackLeaves() throws Exception {
		PrefsUtil.setPref(RuntimeEnvironment.getApplication(), "RECORDS", "RECORD", LONG_HOVER, 5);
		for (Class<? extends Activity> screen : List.of(JoystickI735Activity.class, JoystickI787Activity.class)) {
			fly(screen, screen == JoystickI735Activity.class ? 10 : 14);
			int length = screen == JoystickI735Activity.class ? 9 : 10;
			tap(activity, 24);
			idle(1100);
			tap(activity, 27);
			tap(activity, Finger.find(root, ListView.class, null).getChildAt(0));
			idle(200);
			assertEquals(200 - 5, frame(length)[0]); // the ride's rotor, less the rotor offset
			tap(activity, 21);
			tap(activity, 211);
			drag(200, 300, 200, 250, true);
			assertEquals(screen.getSimpleName(), 76, frame(length)[0]);
			tap(activity, 21);
			Finger.back(activity);
			assertTrue(screen.getSimpleName(), activity.isFinishing());
		}
	}

	/**
	 * Each screen replays a ride picked from its record list: the list closes as the ride starts, and the sticks
	 * take touches again once it ends. The list opens from the bottom menu (24, then 27).
	 */
	@Test
	public void replayClosesTheRecordListAndFreesTheSticksAtItsEnd() throws Exception {
		PrefsUtil.setPref(RuntimeEnvironment.getApplication(), "RECORDS", "RECORD",
				"RECODR_HELICOPTER+hover=200.0-255.0-0.0-16.0-2.0-0.0-2.0-3-0.0-0.0-0.0~100.0-0.0-128.0-0.0-0.0-1.0-0.0-0-0.0-0.0-0.0", 5);
		Class<?>[] screens = {JoystickI735Activity.class, JoystickI737Activity.class, JoystickI767Activity.class,
				JoystickI777Activity.class, JoystickI787Activity.class};
		for (int i = 0; i < screens.length; i++) {
			int length = i == 0 ? 9 : 10;
			ActivityController<? extends Activity> screen = fly(screens[i].asSubclass(Activity.class), 10 + i);
			tap(activity, 24);
			idle(1100);
			tap(activity, 27);
			ListView list = Finger.find(root, ListView.class, null);
			tap(activity, list.getChildAt(0));
			idle(400); // the ride's two frames, then its end
			assertFalse(screens[i].getSimpleName(), list.isShown());
			draw(activity); // the throttle redraws at rest and reports it
			int rotor = frame(length)[0];
			touch(activity, MotionEvent.ACTION_DOWN, 200, 300);
			touch(activity, MotionEvent.ACTION_MOVE, 200, 200);
			assertNotEquals(screens[i].getSimpleName(), rotor, frame(length)[0]);
			screen.pause();
		}
	}

	@Test
	public void backIsOffAndBottomMenuLockedWhileFlyingSettingsOpensLandscape() throws Exception {
		JoystickI737Activity screen = fly(JoystickI737Activity.class, 11).get();
		ViewGroup.MarginLayoutParams settings = (ViewGroup.MarginLayoutParams) root.findViewWithTag(26).getLayoutParams();
		tap(activity, 24);
		assertEquals(2, settings.bottomMargin); // bottom row shown
		tap(activity, 211);
		int flying = settings.bottomMargin;
		tap(activity, 24);
		assertEquals(flying, settings.bottomMargin);
		press(80, 50); // Back
		release(80, 50);
		assertFalse(screen.isFinishing());
		tap(activity, 21);
		tap(activity, 24); // the row went down with the flight
		idle(1100);
		tap(activity, 26);
		assertTrue(shadowOf(screen).getNextStartedActivity().getBooleanExtra("IS_LAND_SCREEN", false));
		press(80, 50);
		release(80, 50);
		assertTrue(screen.isFinishing());
	}

	/**
	 * On every helicopter screen, on either screen (the screens lock landscape), a finger on the bottom
	 * menu's toggle brings up the tool row, and a finger on its Settings and Share does their jobs.
	 */
	@Test
	public void bottomMenuToggleBringsTheToolRowWithinReach() throws Exception {
		List<Class<? extends Activity>> screens = List.of(JoystickActivity.class, JoystickI735Activity.class,
				JoystickI737Activity.class, JoystickI767Activity.class, JoystickI777Activity.class, JoystickI787Activity.class);
		toy = ToyLink.open("toy");
		DeviceInfo.setMode();
		for (String device : new String[] {"w480dp-h800dp-port-mdpi", "w800dp-h480dp-land-mdpi"}) {
			for (int i = 0; i < screens.size(); i++) {
				RuntimeEnvironment.setQualifiers(device);
				Finger.turn(screens.get(i));
				DeviceInfo.setDeviceType(i == 0 ? 0 : 9 + i); // the plain screen on model 0, then models 10..14
				Activity screen = Robolectric.buildActivity(screens.get(i)).setup().get();
				tap(screen, 24);
				idle(1100);
				tap(screen, 26);
				Intent settings = shadowOf(screen).getNextStartedActivity();
				assertNotNull(screens.get(i).getSimpleName() + " on " + device, settings);
				assertEquals("lanleVel.Activity.SettingActivity", settings.getComponent().getClassName());
				tap(screen, 29);
				assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
			}
		}
	}

	@Test
	public void goingToTheBackgroundStopsTheFlight() throws Exception {
		ActivityController<JoystickI737Activity> screen = fly(JoystickI737Activity.class, 9);
		tap(activity, 211);
		idle(100);
		screen.pause();
		int[] all = bytes();
		assertArrayEquals(new int[] {0, 0, 0, 50, 2, 0, 0, 0, 0, 0}, Arrays.copyOfRange(all, all.length - 10, all.length));
		assertEquals(ShadowMediaPlayer.State.END, sound());
		clear();
		idle(200);
		assertEquals(0, bytes().length);
	}
}
