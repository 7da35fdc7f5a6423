package lanleVel.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static lanleVel.Finger.centre;
import static lanleVel.Finger.draw;
import static lanleVel.Finger.idle;
import static lanleVel.Finger.tap;
import static lanleVel.Finger.touch;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.icess.Activity.R;
import com.velrotro.bluetooth.BluetoothController;
import com.velrotro.util.PrefsUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import lanleVel.Finger;
import lanleVel.ToyLink;
import lanleVel.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

/** Car and tank screens, driven as a user drives them, checked on the bytes the toy receives. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h480dp-land-mdpi")
public class CarsTest {
	private static final int W = 720, H = 480;
	private ToyLink toy;
	private Sensor accelerometer;
	private ActivityController<? extends Activity> screen;

	@Before
	public void host() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).addSensor(accelerometer);
	}

	@After
	public void close() {
		BluetoothController.getInstance().close();
	}

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** A connected car of this model, and its screen started as the mode screen starts it. */
	private <T extends Activity> T start(int model, String name, Class<T> screen) throws Exception {
		DeviceInfo.resetMode();
		DeviceInfo.setDeviceType(model);
		toy = ToyLink.open(name);
		ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
		this.screen = controller;
		draw(controller.get());
		return controller.get();
	}

	/** Presses (or releases) an overlay button at this fraction of the screen. */
	private static void button(Activity activity, int action, float fx, float fy) {
		touch(activity, action, fx * W, fy * H);
	}

	/** Holds a screen button and checks that its switch bits go out while it is held. */
	private void hold(Activity activity, float fx, float fy, int switches) throws Exception {
		button(activity, MotionEvent.ACTION_DOWN, fx, fy);
		assertArrayEquals(raw(0, 0, switches), next(9));
		button(activity, MotionEvent.ACTION_UP, fx, fy);
	}

	private void tilt(float x, float y) {
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {x, y, 9.8F}).setTimestamp(SystemClock.uptimeMillis()).build());
	}

	/** The last frame (of this length) the send loop writes in the next 60 ms. */
	private byte[] next(int length) throws Exception {
		return last(60, length);
	}

	private byte[] last(long ms, int length) throws Exception {
		byte[] all = during(() -> { }, ms);
		return all.length < length ? all : Arrays.copyOfRange(all, all.length - length, all.length);
	}

	/** Everything the toy receives from this action on, for ms of the send loop. */
	private byte[] during(Runnable action, long ms) throws Exception {
		toy.clear();
		action.run();
		idle(ms);
		return toy.received();
	}

	private static byte[] bytes(int... values) {
		byte[] out = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			out[i] = (byte) values[i];
		}
		return out;
	}

	/** Raw frame of models 1 and 8: 55 AA L FF R FF S 00 and the byte sum. */
	private static byte[] raw(int left, int right, int switches) {
		int sum = 0x55 + 0xAA + left + 0xFF + right + 0xFF + switches;
		return bytes(0x55, 0xAA, left, 0xFF, right, 0xFF, switches, 0, sum);
	}

	@Test
	public void carJoystickDrivesWithTheCarProtocol() throws Exception {
		CarJoystickActivity car = start(0, "Toy is600", CarJoystickActivity.class);
		float[] throttle = centre(car.throttleView);
		float[] steering = centre(car.directionView);
		assertEquals(0, last(200, 1).length);
		tap(car, 211);
		// is600 frame: pitch, yaw, pitch flag, yaw flag, trim, pitch + yaw + 1 + trim
		assertArrayEquals(bytes(0, 0, 0, 0, 0, 1), next(6));
		shadowOf(car.throttleView).clearWasInvalidated();
		touch(car, MotionEvent.ACTION_DOWN, throttle[0], throttle[1]);
		touch(car, MotionEvent.ACTION_MOVE, throttle[0], throttle[1] - 50); // 80: forward
		assertArrayEquals(bytes(153, 0, 1, 0, 0, 154), next(6));
		assertTrue("the handle is redrawn where it is dragged", shadowOf(car.throttleView).wasInvalidated());
		touch(car, MotionEvent.ACTION_MOVE, throttle[0], throttle[1] + 50); // 20: back
		assertArrayEquals(bytes(153, 0, 2, 0, 0, 154), next(6));
		touch(car, MotionEvent.ACTION_UP, throttle[0], throttle[1] + 50);
		touch(car, MotionEvent.ACTION_DOWN, steering[0], steering[1]);
		touch(car, MotionEvent.ACTION_MOVE, steering[0] - 50, steering[1]); // -50: left
		assertArrayEquals(bytes(0, 38, 0, 1, 0, 39), next(6));
		touch(car, MotionEvent.ACTION_UP, steering[0] - 50, steering[1]);
		tap(car, 22); // trim panel down, then drag the trimmer 100 px right: 70
		touch(car, MotionEvent.ACTION_DOWN, 220, 50);
		touch(car, MotionEvent.ACTION_MOVE, 320, 50);
		touch(car, MotionEvent.ACTION_UP, 320, 50);
		assertArrayEquals(bytes(0, 0, 0, 0, 12, 13), next(6));
		float[] start = centre(Finger.shown(car, 21));
		touch(car, MotionEvent.ACTION_DOWN, start[0], start[1]);
		idle(10); // the frame that falls due while the finger is down
		// the start button now stops, as the finger lifts
		byte[] stop = during(() -> touch(car, MotionEvent.ACTION_UP, start[0], start[1]), 200);
		assertEquals(12, stop.length); // the neutral frame twice, then the loop is over
		assertArrayEquals(bytes(0, 0, 0, 0), Arrays.copyOf(stop, 4));
		touch(car, MotionEvent.ACTION_DOWN, throttle[0], throttle[1]);
		touch(car, MotionEvent.ACTION_MOVE, throttle[0], throttle[1] - 50);
		assertEquals(0, last(200, 1).length);
	}

	/**
	 * A stick lets go of its finger when a parent takes the gesture (a cancel) and when a second finger
	 * stops the ride while it is held: it rests and takes the next finger.
	 */
	@Test
	public void carJoystickSticksLetGoOfACancelledOrStoppedFinger() throws Exception {
		CarJoystickActivity car = start(0, "Toy is600", CarJoystickActivity.class);
		float[] throttle = centre(car.throttleView);
		float[] steering = centre(car.directionView);
		float[] stop = centre(Finger.shown(car, 211));
		tap(car, 211);
		touch(car, MotionEvent.ACTION_DOWN, throttle[0], throttle[1]);
		touch(car, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				throttle[0], throttle[1], steering[0], steering[1]);
		touch(car, MotionEvent.ACTION_MOVE, throttle[0], throttle[1] - 50, steering[0] - 50, steering[1]);
		touch(car, MotionEvent.ACTION_CANCEL, throttle[0], throttle[1] - 50, steering[0] - 50, steering[1]);
		assertArrayEquals(bytes(0, 0, 0, 0, 0, 1), next(6));
		touch(car, MotionEvent.ACTION_DOWN, steering[0], steering[1]);
		touch(car, MotionEvent.ACTION_MOVE, steering[0] - 50, steering[1]); // -50: left
		assertArrayEquals(bytes(0, 38, 0, 1, 0, 39), next(6));
		touch(car, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				steering[0] - 50, steering[1], stop[0], stop[1]);
		touch(car, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				steering[0] - 50, steering[1], stop[0], stop[1]); // Stop, with the steering still held
		idle(10);
		touch(car, MotionEvent.ACTION_UP, steering[0] - 50, steering[1]);
		tap(car, 211);
		assertArrayEquals(bytes(0, 0, 0, 0), Arrays.copyOf(next(6), 4)); // drives on straight
	}

	/** The wheel's hot spot (0.3..0.6 of the screen) starts and stops the ride. */
	private static void pressWheel(Activity activity) {
		button(activity, MotionEvent.ACTION_DOWN, 0.45F, 0.45F);
		button(activity, MotionEvent.ACTION_UP, 0.45F, 0.45F);
	}

	@Test
	public void carMotionSteersAndDrivesByTilt() throws Exception {
		CarMotionActivity car = start(0, "Toy is600", CarMotionActivity.class);
		tilt(1, 2); // the first reading is the neutral pose
		assertEquals(0, last(200, 1).length);
		pressWheel(car);
		assertArrayEquals(bytes(0, 0, 0, 0, 0, 1), next(6));
		tilt(6, -3); // x +5 drives forward (pitch), y -5 steers (yaw) and turns the wheel
		assertArrayEquals(bytes(141, 42, 2, 1, 0, 185), next(6));
		byte[] stop = during(() -> pressWheel(car), 200); // neutral frames, then no more
		assertArrayEquals(bytes(0, 0, 0, 0), Arrays.copyOfRange(stop, stop.length - 6, stop.length - 2));
		tilt(6, -3);
		assertEquals(0, last(200, 1).length);
	}

	/** The wheel's turn, in degrees. */
	private static float wheel(CarMotionActivity car) throws Exception {
		Field rotation = car.flySideView.getClass().getDeclaredField("rotation");
		rotation.setAccessible(true);
		return rotation.getFloat(car.flySideView);
	}

	/** A ride tilted left plays back turning the wheel left, as live; once it ends, tilt steers again. */
	@Test
	public void carMotionReplayTurnsTheWheelAsLiveAndTiltSteersAfterIt() throws Exception {
		PrefsUtil.setPref(RuntimeEnvironment.getApplication(), "RECORDS", "RECORD",
				"RECODR_CAR+left=0.0-0.0-42.0-0.0-0.0-1.0-0.0-0-0.0-0.0-0.0", 5); // steered left, not driven
		CarMotionActivity car = start(0, "Toy is600", CarMotionActivity.class);
		tilt(1, 2);
		pressWheel(car);
		tilt(6, -3); // yaw 42, flag 1
		assertEquals(-30, wheel(car), 0.01);
		pressWheel(car);
		tap(car, 24);
		idle(1100);
		tap(car, 27);
		ListView list = Finger.find(car.getWindow().getDecorView(), ListView.class, null);
		tap(car, list.getChildAt(0));
		idle(200); // the ride's one frame, then its end: the car stays on
		assertEquals(-6 * 42 * 9 / 100F, wheel(car), 0.01);
		assertFalse(list.isShown());
		tilt(6, -3);
		assertArrayEquals(bytes(141, 42, 2, 1, 0, 185), next(6));
	}

	/**
	 * The bottom menu in and out: the overlay button hides under the menu, and once the menu goes the
	 * screen carries on while the button comes back half a second later.
	 */
	private static void menuInAndOut(CarJoystickActivity activity, String overlay) throws Exception {
		Field field = activity.getClass().getDeclaredField(overlay);
		field.setAccessible(true);
		View button = (View) field.get(activity);
		tap(activity, 24);
		idle(1100);
		assertEquals(View.INVISIBLE, button.getVisibility());
		ShadowChoreographer.setPaused(true); // the menu's slide does not move the clock on by itself
		tap(activity, 24);
		idle(100);
		assertTrue(activity.settingParams.bottomMargin < 0); // the menu is going
		assertEquals(View.INVISIBLE, button.getVisibility());
		idle(500);
		assertEquals(View.VISIBLE, button.getVisibility());
		ShadowChoreographer.setPaused(false);
		idle(500); // the rest of the slide
	}

	@Test
	public void fightingCarSendsTheRawFrameOneAxisAtATime() throws Exception {
		CarJoystickFighting car = start(1, "Toy 625", CarJoystickFighting.class);
		float[] throttle = centre(car.throttleView);
		float[] steering = centre(car.directionView);
		menuInAndOut(car, "fireButton");
		tap(car, 211);
		assertArrayEquals(raw(0, 0, 0), next(9));
		touch(car, MotionEvent.ACTION_DOWN, throttle[0], throttle[1]);
		touch(car, MotionEvent.ACTION_MOVE, throttle[0], throttle[1] - 50);
		assertArrayEquals(raw(1, 1, 0), next(9));
		// a second finger on the steering stick while the throttle owns the stick: no turn
		touch(car, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				throttle[0], throttle[1] - 50, steering[0], steering[1]);
		touch(car, MotionEvent.ACTION_MOVE, throttle[0], throttle[1] - 50, steering[0] + 50, steering[1]);
		assertArrayEquals(raw(1, 1, 0), next(9));
		touch(car, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				throttle[0], throttle[1] - 50, steering[0] + 50, steering[1]);
		touch(car, MotionEvent.ACTION_UP, throttle[0], throttle[1] - 50);
		assertArrayEquals(raw(0, 0, 0), next(9));
		// the steering stick held first, then locked as the throttle takes the stick: it still lets go
		touch(car, MotionEvent.ACTION_DOWN, throttle[0], throttle[1]);
		touch(car, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				throttle[0], throttle[1], steering[0], steering[1]);
		touch(car, MotionEvent.ACTION_MOVE, throttle[0], throttle[1] - 50, steering[0], steering[1]);
		touch(car, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				throttle[0], throttle[1] - 50, steering[0], steering[1]);
		touch(car, MotionEvent.ACTION_UP, throttle[0], throttle[1] - 50);
		touch(car, MotionEvent.ACTION_DOWN, steering[0], steering[1]);
		touch(car, MotionEvent.ACTION_MOVE, steering[0] + 50, steering[1]); // a turn right
		assertArrayEquals(raw(2, 1, 0), next(9));
		touch(car, MotionEvent.ACTION_UP, steering[0] + 50, steering[1]);
		hold(car, 0.08F, 0.85F, 1); // Transform, held
		hold(car, 0.9F, 0.9F, 2); // Reset, held
		hold(car, 0.6F, 0.85F, 8); // Fire, held
		assertArrayEquals(raw(0, 0, 0), next(9));
		button(car, MotionEvent.ACTION_DOWN, 0.4F, 0.85F); // Music: a 500 ms pulse from the release
		button(car, MotionEvent.ACTION_UP, 0.4F, 0.85F);
		assertArrayEquals(raw(0, 0, 4), next(9));
		assertArrayEquals(raw(0, 0, 0), last(500, 9));
	}

	@Test
	public void fightingCarByTilt() throws Exception {
		CarMotionFighting car = start(1, "Toy 625", CarMotionFighting.class);
		tilt(1, 2);
		pressWheel(car);
		assertArrayEquals(raw(0, 0, 0), next(9));
		tilt(6, -3); // forward and left: left motor forward, right motor back
		assertArrayEquals(raw(1, 2, 0), next(9));
		tilt(1, 2);
		hold(car, 0.05F, 0.85F, 1); // Transform
		hold(car, 0.92F, 0.85F, 2); // Reset
		hold(car, 0.76F, 0.85F, 8); // Fire
		button(car, MotionEvent.ACTION_DOWN, 0.175F, 0.85F); // Music
		button(car, MotionEvent.ACTION_UP, 0.175F, 0.85F);
		assertArrayEquals(raw(0, 0, 4), next(9));
		assertArrayEquals(raw(0, 0, 0), last(500, 9));
	}

	/** The wheel and the buttons stay with the finger that pressed them: a second finger takes none over, a cancel lets go. */
	@Test
	public void fightingCarByTiltKeepsEachPressWithItsFinger() throws Exception {
		CarMotionFighting car = start(1, "Toy 625", CarMotionFighting.class);
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		tilt(1, 2);
		button(car, MotionEvent.ACTION_DOWN, 0.15F, 0.5F); // the wheel, pressed by a second finger, starts the ride
		touch(car, secondDown, 0.15F * W, 0.5F * H, 0.45F * W, 0.45F * H);
		touch(car, MotionEvent.ACTION_CANCEL, 0.15F * W, 0.5F * H, 0.45F * W, 0.45F * H); // and a cancel lets it go
		assertArrayEquals(raw(0, 0, 0), next(9));
		button(car, MotionEvent.ACTION_DOWN, 0.45F, 0.45F); // it stops the ride; a second finger on it changes nothing
		touch(car, secondDown, 0.45F * W, 0.45F * H, 0.5F * W, 0.5F * H);
		touch(car, secondUp, 0.45F * W, 0.45F * H, 0.5F * W, 0.5F * H);
		button(car, MotionEvent.ACTION_UP, 0.45F, 0.45F);
		assertEquals(0, last(200, 1).length);
		pressWheel(car);
		button(car, MotionEvent.ACTION_DOWN, 0.76F, 0.85F); // Fire, and a second finger on it that lifts first
		touch(car, secondDown, 0.76F * W, 0.85F * H, 0.78F * W, 0.86F * H);
		touch(car, secondUp, 0.76F * W, 0.85F * H, 0.78F * W, 0.86F * H);
		assertArrayEquals(raw(0, 0, 8), next(9));
		button(car, MotionEvent.ACTION_UP, 0.76F, 0.85F);
		button(car, MotionEvent.ACTION_DOWN, 0.92F, 0.85F); // Reset, Fire by a second finger, then a cancel lets both go
		touch(car, secondDown, 0.92F * W, 0.85F * H, 0.76F * W, 0.85F * H);
		assertArrayEquals(raw(0, 0, 2 + 8), next(9));
		touch(car, MotionEvent.ACTION_CANCEL, 0.92F * W, 0.85F * H, 0.76F * W, 0.85F * H);
		assertArrayEquals(raw(0, 0, 0), next(9));
		hold(car, 0.76F, 0.85F, 8);
	}

	@Test
	public void tankByJoystick() throws Exception {
		TankJoystickFighting tank = start(8, "Toy 635", TankJoystickFighting.class);
		float[] throttle = centre(tank.throttleView);
		float[] steering = centre(tank.directionView);
		menuInAndOut(tank, "cannonButton");
		tap(tank, 211);
		touch(tank, MotionEvent.ACTION_DOWN, throttle[0], throttle[1]);
		touch(tank, MotionEvent.ACTION_MOVE, throttle[0], throttle[1] + 50); // back
		assertArrayEquals(raw(2, 2, 0), next(9));
		// the steering stays locked while the throttle owns the stick
		touch(tank, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				throttle[0], throttle[1] + 50, steering[0], steering[1]);
		touch(tank, MotionEvent.ACTION_MOVE, throttle[0], throttle[1] + 50, steering[0] + 50, steering[1]);
		assertArrayEquals(raw(2, 2, 0), next(9));
		touch(tank, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				throttle[0], throttle[1] + 50, steering[0] + 50, steering[1]);
		touch(tank, MotionEvent.ACTION_UP, throttle[0], throttle[1] + 50);
		hold(tank, 0.08F, 0.9F, 1); // Left, held
		hold(tank, 0.9F, 0.9F, 2); // Right, held
		hold(tank, 0.9F, 0.4F, 8); // Cannon, held
		button(tank, MotionEvent.ACTION_DOWN, 0.1F, 0.4F); // Music and Voice: 500 ms pulses
		button(tank, MotionEvent.ACTION_UP, 0.1F, 0.4F);
		button(tank, MotionEvent.ACTION_DOWN, 0.45F, 0.7F);
		button(tank, MotionEvent.ACTION_UP, 0.45F, 0.7F);
		assertArrayEquals(raw(0, 0, 4 + 16), next(9));
		assertArrayEquals(raw(0, 0, 0), last(500, 9));
	}

	@Test
	public void tankByTilt() throws Exception {
		TankMotionFighting tank = start(8, "Toy 635", TankMotionFighting.class);
		tilt(1, 2);
		pressWheel(tank);
		tilt(1, 7); // y +5: turn right
		assertArrayEquals(raw(2, 1, 0), next(9));
		tilt(1, 2);
		hold(tank, 0.05F, 0.85F, 1); // Left
		hold(tank, 0.92F, 0.85F, 2); // Right
		hold(tank, 0.85F, 0.4F, 8); // Cannon
		button(tank, MotionEvent.ACTION_DOWN, 0.1F, 0.4F); // Music
		button(tank, MotionEvent.ACTION_UP, 0.1F, 0.4F);
		button(tank, MotionEvent.ACTION_DOWN, 0.2F, 0.85F); // Voice
		button(tank, MotionEvent.ACTION_UP, 0.2F, 0.85F);
		assertArrayEquals(raw(0, 0, 4 + 16), next(9));
		assertArrayEquals(raw(0, 0, 0), last(500, 9));
	}

	@Test
	public void modeScreenStartsTheEngineeringCarScreens() throws Exception {
		DeviceInfo.resetMode();
		DeviceInfo.setDeviceType(7); // a "pis660" name, as DeviceClickListener reads it
		Finger.turn(RootActivity.class);
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		tap(root, 1); // main menu Play
		idle(1500);
		root.onMenuSelected(1102); // connected: the mode screen
		idle(1500);
		tap(root, root.menuPanel.joystickPlayButton);
		Intent joystick = shadowOf(root).getNextStartedActivity();
		assertEquals(CarJoystickPIS600Activity.class.getName(), joystick.getComponent().getClassName());
		tap(root, root.menuPanel.halfPlayButton);
		Intent tilt = shadowOf(root).getNextStartedActivity();
		assertEquals(CarMotionPIS600Activity.class.getName(), tilt.getComponent().getClassName());
	}

	@Test
	public void engineeringCarDigsByJoystick() throws Exception {
		CarJoystickPIS600Activity car = start(7, "Toy pis660", CarJoystickPIS600Activity.class);
		tap(car, 211);
		// EngineeringCar frame: pitch, yaw, pitch flag, yaw flag, up/down, pitch + yaw + 1
		assertArrayEquals(bytes(0, 0, 0, 0, 0, 1), next(6));
		button(car, MotionEvent.ACTION_DOWN, 0.08F, 0.9F); // Dig Up, held
		assertArrayEquals(bytes(0, 0, 0, 0, 1, 1), next(6));
		button(car, MotionEvent.ACTION_UP, 0.08F, 0.9F);
		button(car, MotionEvent.ACTION_DOWN, 0.92F, 0.85F); // Dig Down, held
		assertArrayEquals(bytes(0, 0, 0, 0, 2, 1), next(6));
		button(car, MotionEvent.ACTION_UP, 0.92F, 0.85F);
		assertArrayEquals(bytes(0, 0, 0, 0, 0, 1), next(6));
	}

	/**
	 * A saved ride played to its end stops the car once and settles. The looper runs task by task, the clock
	 * moving on only when none is due, so an end that keeps posting itself fails on the count, not by hanging.
	 */
	@Test
	public void engineeringCarReplayEndsOnce() throws Exception {
		PrefsUtil.setPref(RuntimeEnvironment.getApplication(), "RECORDS", "RECORD",
				"RECODR_CAR+ride=0.0-153.0-0.0-0.0-1.0-0.0-0.0-0-0.0-0.0-0.0", 5);
		CarJoystickPIS600Activity car = start(7, "Toy pis660", CarJoystickPIS600Activity.class);
		tap(car, 24);
		idle(1100);
		tap(car, 27);
		ListView list = Finger.find(car.getWindow().getDecorView(), ListView.class, null);
		toy.clear();
		float[] row = centre(list.getChildAt(0));
		touch(car, MotionEvent.ACTION_DOWN, row[0], row[1]);
		touch(car, MotionEvent.ACTION_UP, row[0], row[1]); // its click runs in the loop below
		ShadowChoreographer.setPaused(true); // a frame of the tool row's slide does not move the clock on by itself
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		int tasks = 0;
		for (long end = SystemClock.uptimeMillis() + 500; tasks < 5000 && SystemClock.uptimeMillis() < end; tasks++) {
			if (main.isIdle()) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(1));
			} else {
				main.runOneTask();
			}
		}
		assertTrue("the replay's end keeps posting itself", tasks < 5000);
		byte[] sent = toy.received();
		assertEquals(0, during(() -> { }, 200).length);
		assertArrayEquals(bytes(0, 0, 0, 0, 0, 1), Arrays.copyOfRange(sent, sent.length - 6, sent.length));
	}

	@Test
	public void engineeringCarDigsByTiltAndPauseSendsItsStateOnce() throws Exception {
		CarMotionPIS600Activity car = start(7, "Toy pis660", CarMotionPIS600Activity.class);
		tilt(1, 2);
		pressWheel(car);
		tilt(6, -3);
		assertArrayEquals(bytes(141, 42, 2, 1, 0, 185), next(6));
		button(car, MotionEvent.ACTION_DOWN, 0.1F, 0.86F); // Dig Up
		assertArrayEquals(bytes(141, 42, 2, 1, 1, 185), next(6));
		button(car, MotionEvent.ACTION_UP, 0.1F, 0.86F);
		button(car, MotionEvent.ACTION_DOWN, 0.9F, 0.86F); // Dig Down
		assertArrayEquals(bytes(141, 42, 2, 1, 2, 185), next(6));
		button(car, MotionEvent.ACTION_UP, 0.9F, 0.86F);
		byte[] stop = during(() -> pressWheel(car), 200);
		// the neutral frame twice from each of the two stops, then the state once more, then no more
		assertEquals(5 * 6, stop.length);
		assertArrayEquals(bytes(0, 0, 0, 0, 0, 1), Arrays.copyOfRange(stop, 24, 30));
	}

	/** Settings (26) opens the settings screen in landscape. */
	private static void assertSettingsLandscape(Activity activity) {
		tap(activity, 26);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
				Robolectric.buildActivity(SettingActivity.class, settings).setup().get().getRequestedOrientation());
	}

	@Test
	public void joystickScreenWhileDrivingAndInTheBackground() throws Exception {
		CarJoystickActivity car = start(0, "Toy is600", CarJoystickActivity.class);
		View back = car.getWindow().getDecorView().findViewWithTag(20);
		tap(car, 211);
		tap(car, back); // Back is off while driving
		assertFalse(car.isFinishing());
		tap(car, 24); // the bottom menu stays closed
		assertTrue(car.settingParams.bottomMargin < 0); // below the screen edge
		tap(car, 22); // trim panel shown, then hidden again (23): the trimmer no longer moves
		tap(car, 23);
		touch(car, MotionEvent.ACTION_DOWN, 220, 50);
		touch(car, MotionEvent.ACTION_MOVE, 320, 50);
		assertArrayEquals(bytes(0, 0, 0, 0, 0, 1), next(6));
		byte[] paused = during(() -> screen.pause(), 200); // to the background: the ride stops
		assertArrayEquals(bytes(0, 0, 0, 0), Arrays.copyOfRange(paused, paused.length - 6, paused.length - 2));
		assertEquals(0, last(200, 1).length);
		screen.resume();
		tap(car, 24);
		assertTrue(car.settingParams.bottomMargin > 0);
		assertSettingsLandscape(car);
		tap(car, back);
		assertTrue(car.isFinishing());
	}

	@Test
	public void tiltScreenWhileDrivingAndInTheBackground() throws Exception {
		CarMotionActivity car = start(0, "Toy is600", CarMotionActivity.class);
		View back = car.getWindow().getDecorView().findViewWithTag(20);
		pressWheel(car);
		tap(car, back);
		assertFalse(car.isFinishing());
		tap(car, 24);
		assertTrue(car.settingParams.bottomMargin < 0); // below the screen edge
		tap(car, 22);
		assertTrue(car.trimerVisible);
		tap(car, 23);
		assertFalse(car.trimerVisible);
		byte[] paused = during(() -> screen.pause(), 200);
		assertArrayEquals(bytes(0, 0, 0, 0), Arrays.copyOfRange(paused, paused.length - 6, paused.length - 2));
		assertEquals(0, last(200, 1).length);
		screen.resume();
		tap(car, 24);
		assertTrue(car.settingParams.bottomMargin > 0);
		assertSettingsLandscape(car);
		tap(car, back);
		assertTrue(car.isFinishing());
	}

	/** A tilt ride that system Back leaves unsaved is dropped: the next ride, saved on the joystick screen, holds only its own rows. */
	@Test
	public void tiltRideLeftUnsavedIsNotSavedWithTheNext() throws Exception {
		CarMotionActivity tilt = start(0, "Toy is600", CarMotionActivity.class);
		tilt(1, 2);
		tap(tilt, 24);
		idle(1100);
		tap(tilt, 28);
		assertTrue(tilt.settingParams.bottomMargin < 0); // the tool row goes, as when the wheel starts a ride
		tilt(6, -3);
		idle(200);
		pressWheel(tilt); // the save dialog shows
		Finger.back(tilt);
		assertTrue(tilt.isFinishing());
		screen.pause().stop().destroy();
		CarJoystickActivity car = Robolectric.buildActivity(CarJoystickActivity.class).setup().get();
		draw(car);
		tap(car, 24);
		idle(1100);
		float[] record = centre(Finger.shown(car, 28));
		touch(car, MotionEvent.ACTION_DOWN, record[0], record[1]);
		touch(car, MotionEvent.ACTION_UP, record[0], record[1]);
		toy.clear();
		idle(200);
		tap(car, 21);
		byte[] sent = toy.received(); // the ride's frames, then the stop's two rest frames
		((EditText) car.findViewById(R.id.recordNameEditText)).setText("second");
		tap(car, car.findViewById(R.id.recordSaveButton));
		assertEquals(sent.length / 6 - 2, PrefsUtil.getPref(car, "RECORDS", "RECORD", "").toString().split("~").length);
	}

	/**
	 * On every car and tank screen, on either screen (the screens lock landscape), a finger on the
	 * bottom menu's toggle brings up the tool row, and a finger on its Settings and Share does their jobs.
	 */
	@Test
	public void bottomMenuToggleBringsTheToolRowWithinReach() throws Exception {
		List<Class<? extends Activity>> screens = List.of(CarJoystickActivity.class, CarJoystickFighting.class,
				TankJoystickFighting.class, CarJoystickPIS600Activity.class, CarMotionActivity.class,
				CarMotionFighting.class, TankMotionFighting.class, CarMotionPIS600Activity.class);
		int[] models = {0, 1, 8, 7};
		toy = ToyLink.open("Toy is600");
		DeviceInfo.resetMode();
		for (String device : new String[] {"w480dp-h800dp-port-mdpi", "w800dp-h480dp-land-mdpi"}) {
			for (int i = 0; i < screens.size(); i++) {
				Activity car = turnedScreen(device, models[i % 4], screens.get(i));
				tap(car, 24);
				idle(1100);
				tap(car, 26);
				Intent settings = shadowOf(car).getNextStartedActivity();
				assertNotNull(screens.get(i).getSimpleName() + " on " + device, settings);
				assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
				tap(car, 29);
				assertEquals(Intent.ACTION_CHOOSER, shadowOf(car).getNextStartedActivity().getAction());
			}
		}
	}

	/**
	 * On either screen, a finger at the middle of what shows reaches the touch area under it: the joystick
	 * screen's bottom arrow opens the menu, every tilt screen's wheel starts and stops the ride, and the
	 * engineering car's Dig Down digs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aFingerOnWhatShowsReachesItsTouchArea() throws Exception {
		List<Class<? extends CarMotionActivity>> tiltScreens = List.of(CarMotionActivity.class, CarMotionFighting.class,
				TankMotionFighting.class, CarMotionPIS600Activity.class);
		int[] models = {0, 1, 8, 7};
		toy = ToyLink.open("Toy is600");
		DeviceInfo.resetMode();
		Field arrow = CarJoystickActivity.class.getDeclaredField("leftMenuButton");
		arrow.setAccessible(true);
		for (String device : new String[] {"w480dp-h800dp-port-mdpi", "w800dp-h480dp-land-mdpi"}) {
			CarJoystickActivity joystick = turnedScreen(device, 0, CarJoystickActivity.class);
			tap(joystick, (View) arrow.get(joystick));
			idle(1100);
			tap(joystick, 26);
			assertNotNull("arrow on " + device, shadowOf(joystick).getNextStartedActivity());
			for (int i = 0; i < tiltScreens.size(); i++) {
				CarMotionActivity car = turnedScreen(device, models[i], tiltScreens.get(i));
				tilt(1, 2);
				float[] wheel = Finger.drawnMiddle(car, car.flySideView);
				touch(car, MotionEvent.ACTION_DOWN, wheel[0], wheel[1]);
				touch(car, MotionEvent.ACTION_UP, wheel[0], wheel[1]);
				assertTrue(tiltScreens.get(i).getSimpleName() + " on " + device, last(100, 1).length > 0);
				if (car instanceof CarMotionPIS600Activity) {
					View digDown = Finger.find(car.getWindow().getDecorView().findViewWithTag("digDown"), ImageView.class, null);
					float[] middle = centre(digDown);
					touch(car, MotionEvent.ACTION_DOWN, middle[0], middle[1]);
					assertEquals("dig down on " + device, 2, next(6)[4]);
					touch(car, MotionEvent.ACTION_UP, middle[0], middle[1]);
				}
				touch(car, MotionEvent.ACTION_DOWN, wheel[0], wheel[1]); // stops the ride
				touch(car, MotionEvent.ACTION_UP, wheel[0], wheel[1]);
				last(200, 1);
			}
		}
	}

	/** This model's screen on this device, turned as its landscape lock turns it. */
	private static <T extends Activity> T turnedScreen(String device, int model, Class<T> screen) throws Exception {
		RuntimeEnvironment.setQualifiers(device);
		Finger.turn(screen);
		DeviceInfo.setDeviceType(model);
		T activity = Robolectric.buildActivity(screen).setup().get();
		draw(activity);
		return activity;
	}

	@Test
	public void rawFrameMotorsSwitchesAndChecksum() throws Exception {
		DeviceInfo.resetMode();
		DeviceInfo.setDeviceType(8);
		toy = ToyLink.open("Toy 635");
		FlightController controller = new FlightController(RuntimeEnvironment.getApplication());
		controller.pitchFlag = 1; // forward, but a turn decides the motors
		controller.yawFlag = 1;
		controller.flagOne = controller.flagTwo = controller.flagThree = controller.flagFour = controller.flagFive = 1;
		controller.sendFrame();
		// switches 1+2+4+8+16; the byte sum 0x31F wraps to 0x1F
		assertArrayEquals(bytes(0x55, 0xAA, 1, 0xFF, 2, 0xFF, 0x1F, 0, 0x1F), toy.received());
	}
}
