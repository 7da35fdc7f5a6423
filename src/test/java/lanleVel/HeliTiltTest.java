/*
 * Drives RootActivity under Robolectric through the menu taps to the helicopter flight page. It
 * then checks the byte frames that the ToyLink opened by name receives as fingers, accelerometer
 * events and button taps act on the control view. The helpers share state that enter sets: the
 * activity, a sensor manager with an added accelerometer, the ControlView and frameLength, which
 * read uses to cut received bytes into frames, so enter must run before touch, frames or read. The
 * last three tests skip the UI, building a FlightController through flight() and checking its
 * values or the frame sendFrame writes. Before each test every MediaPlayer source gets a default
 * media info, and after it the BluetoothController singleton is closed.
 */
package lanleVel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static lanleVel.Finger.idle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.icess.Activity.R;
import com.velrotro.bluetooth.BluetoothController;

import java.lang.reflect.Field;

import lanleVel.Activity.FlightController;
import lanleVel.Activity.RootActivity;
import lanleVel.ui.BluetoothPanel;
import lanleVel.ui.ControlView;
import lanleVel.ui.HelicopterImageView;
import lanleVel.util.Prefs;
import lanleVel.view.ControlPanel;
import lanleVel.view.GameView;
import lanleVel.view.I735ControlView;
import lanleVel.util.DeviceInfo;
import lanleVel.util.ScreenMetrics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** Helicopter tilt flight on RootActivity's game page, checked on the bytes the toy receives. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class HeliTiltTest {
	ActivityController<RootActivity> app;
	RootActivity activity;
	ToyLink toy;
	Sensor accel;
	SensorManager sensors;
	ControlView view;
	/**
	 * Bytes per frame for the toy in use; read fails unless the received byte count is a whole
	 * multiple of it.
	 */
	int frameLength;

	@Before
	public void sounds() {
		// Every media source gets an empty media info, so players the activity creates for its
		// sounds can be prepared without per-source setup.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	@After
	public void close() {
		// The controller comes from a process-wide getInstance, so it is closed after each test to
		// keep one test's connection out of the next.
		BluetoothController.getInstance().close();
	}

	/**
	 * getDeclaredField finds only fields declared on type itself, so callers pass the declaring
	 * class even when target's runtime class is a subclass, as GameView is of ControlView.
	 */
	static Object get(Object target, Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	/** Menu Play, Helicopter, the toy connects, then Tilt on the mode screen. */
	void enter(String name, int model, int length) throws Exception {
		// Set first so read, called from later helpers, can split the toy's bytes for this model.
		frameLength = length;
		app = Robolectric.buildActivity(RootActivity.class).setup();
		activity = app.get();
		sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// Registers an accelerometer with the shadow sensor manager so tilt has a sensor to
		// deliver events for.
		accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accel);
		Finger.tap(activity, 1);
		// Each idle lets the page slide that the previous tap started finish before the next tap
		// looks for its button.
		idle(1500);
		Finger.tap(activity, 11);
		idle(1000);
		// The toy link and device type are in place before the panel's connected callback runs,
		// which is called directly rather than through a scan.
		toy = ToyLink.open(name);
		DeviceInfo.setDeviceType(model);
		BluetoothPanel.matched = true;
		((BluetoothPanel) get(activity, RootActivity.class, "bluetoothPanel")).onBluetoothConnected();
		idle(1000);
		Finger.tap(activity, 13);
		idle(3000);
		// The flight view is read from the activity's private field and must be on screen once the
		// mode screen is gone.
		view = (ControlView) get(activity, RootActivity.class, "helicopterView");
		assertTrue(view.isShown());
	}

	/** A finger at a point of the game view, through the activity's window. */
	void touch(int action, float x, float y) {
		// Coordinates are relative to the game view; adding its window location turns them into
		// the window coordinates Finger.touch expects.
		int[] at = new int[2];
		view.getLocationInWindow(at);
		Finger.touch(activity, action, at[0] + x, at[1] + y);
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void start() {
		// Presses 5 px inside the top-left corner of the action button area, relative to the game
		// view.
		tap(ScreenMetrics.touchAreaLeft() + 5, ScreenMetrics.actionButtonTop() + 5);
	}

	float bandY(float fraction) {
		// Fraction 0 is the rotor pad's bottom edge and 1 its top; 0.25 gives top + 0.75 × height,
		// a quarter of the way up.
		return ScreenMetrics.getRotorPadTop() + ScreenMetrics.getRotorPadHeight() * (1 - fraction);
	}

	void tilt(float x, float y) {
		// One accelerometer reading with the given x and y and 9.8 on z; the timestamp is fixed
		// because only the values are checked.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accel)
				.setValues(new float[] {x, y, 9.8f}).setTimestamp(1).build());
	}

	/** Bytes the toy received in the next ms, cut into frames; empty if none came. */
	int[][] frames(long ms) throws Exception {
		// Clearing first means only bytes sent during this idle window are counted.
		toy.clear();
		idle(ms);
		return read();
	}

	int[][] read() throws Exception {
		byte[] bytes = toy.received();
		assertEquals(0, bytes.length % frameLength);
		int[][] frames = new int[bytes.length / frameLength][frameLength];
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns signed bytes into 0..255; with frameLength 10, byte 13 lands
			// in frame 1 at position 3.
			frames[i / frameLength][i % frameLength] = bytes[i] & 0xFF;
		}
		return frames;
	}

	int[] last(long ms) throws Exception {
		int[][] frames = frames(ms);
		// Fails rather than returning nothing when no frame came in the window.
		assertTrue("no frames", frames.length > 0);
		return frames[frames.length - 1];
	}

	/**
	 * No ACTION_UP follows, so the finger stays down; callers end it with UP or CANCEL.
	 */
	void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
	}

	int direction() throws Exception {
		return (Integer) get(get(view, ControlView.class, "heliView"), HelicopterImageView.class, "imageIndex");
	}

	/** Whether the helicopter overlay shows this image. */
	boolean shows(int image) throws Exception {
		ImageView heli = (ImageView) get(get(view, ControlView.class, "heliView"), HelicopterImageView.class, "imageView");
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// The expected image is decoded as RGB_565 because sameAs compares config as well as size
		// and pixels; real pixels need the NATIVE graphics mode.
		return ((BitmapDrawable) heli.getBackground()).getBitmap().sameAs(BitmapFactory.decodeResource(activity.getResources(), image, options));
	}

	@Test
	public void startStopBackAndPause() throws Exception {
		enter("Toy 737", 11, 10);
		View back = Finger.shown(activity, 20);
		// Before start nothing is sent.
		assertEquals(0, frames(200).length);
		start();
		assertTrue(view.flying);
		assertFalse(back.isClickable());
		// While flying, frames keep coming: at least 4 in 200 ms.
		assertTrue(frames(200).length >= 4);
		touch(MotionEvent.ACTION_DOWN, 100, bandY(0.25f));
		assertEquals(64, last(100)[0]);
		toy.clear();
		// The stop tap sends its frames while it is handled, so read takes them without waiting.
		Finger.tap(activity, 21);
		int[] rest = {0, 0, 0, 50, 2, 0, 0, 0, 0, 0};
		int[][] stop = read();
		// The last frame after stop is the rest frame, with 50 and 2 in bytes 3 and 4.
		assertArrayEquals(rest, stop[stop.length - 1]);
		assertEquals(0, frames(200).length);
		assertTrue(back.isClickable());
		start();
		// Pausing stops flight and sending, and resuming does not restart either.
		app.pause();
		assertFalse(view.flying);
		assertEquals(0, frames(200).length);
		app.resume();
		assertEquals(0, frames(200).length);
		Finger.tap(activity, back); // with nothing moving, one press leaves
		idle(3000);
		assertFalse(view.isShown());
	}

	@Test
	public void throttleSetsRotorByte() throws Exception {
		enter("Toy 737", 11, 10);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Window coordinates of two pointers, the first on the band and the second on the start
		// button, for the multi-touch events below.
		float[] fingers = {at[0] + 100, at[1] + bandY(0.25f), at[0] + ScreenMetrics.touchAreaLeft() + 5, at[1] + ScreenMetrics.actionButtonTop() + 5};
		touch(MotionEvent.ACTION_DOWN, 100, bandY(0.25f));
		// The second finger goes down with pointer index 1 packed into the action's index bits.
		Finger.touch(activity, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), fingers);
		Finger.touch(activity, MotionEvent.ACTION_CANCEL, fingers);
		start(); // the start button let go of the second finger's cancelled press
		drag(100, bandY(0.25f), 100, bandY(0.25f) - 100);
		// Dragging 100 px up from a quarter of the band raises the rotor byte from 64 to 119.
		assertEquals(119, last(100)[0]);
		touch(MotionEvent.ACTION_MOVE, 100, bandY(0.25f) - 400);
		assertEquals(255 - 5, last(100)[0]); // level held at 255, less the starting rotor offset
		touch(MotionEvent.ACTION_CANCEL, 100, bandY(0.25f) - 400);
		// A fresh press a quarter up gives 64 again, so the cancelled drag leaves no level behind.
		touch(MotionEvent.ACTION_DOWN, 100, bandY(0.25f));
		assertEquals(64, last(100)[0]);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tiltWhileTouchingTheBand() throws Exception {
		enter("Toy 737", 11, 10);
		start();
		tilt(5, -5);
		// Tilt with no finger on the band leaves byte 1 at 0.
		assertEquals(0, last(100)[1]);
		assertTrue(shows(R.drawable.heli_center)); // untouched, the helicopter shows level
		touch(MotionEvent.ACTION_DOWN, 100, bandY(0.25f));
		tilt(5, -5);
		int[] frame = last(100);
		// With the band pressed, tilt (5, −5) sets bytes 1 and 2 to 141 and bytes 5 and 6 to 1,
		// and the helicopter image turns to index 1.
		assertArrayEquals(new int[] {141, 141, 1, 1}, new int[] {frame[1], frame[2], frame[5], frame[6]});
		assertEquals(1, direction());
		touch(MotionEvent.ACTION_UP, 100, bandY(0.25f));
		tilt(-5, 5);
		// After the finger lifts, an opposite tilt changes neither the frame nor the image.
		assertArrayEquals(frame, last(100));
		assertEquals(1, direction());
	}

	@Test
	public void trimSliderAndToolRow() throws Exception {
		enter("Toy 737", 11, 10);
		ControlPanel bottom = (ControlPanel) get(activity, RootActivity.class, "bottomGateView");
		boolean hidden = bottom.toolsHidden;
		// Tag 24 toggles the bottom gate's tool row and tag 25 toggles it back.
		Finger.tap(activity, 24);
		idle(1500);
		assertEquals(!hidden, bottom.toolsHidden);
		Finger.tap(activity, 25);
		idle(1500);
		assertEquals(hidden, bottom.toolsHidden);
		boolean atTop = view.joystick.atTop;
		// Tag 22 moves the joystick between top and bottom; tag 23 at the end moves it back.
		Finger.tap(activity, 22);
		idle(1000);
		assertEquals(!atTop, view.joystick.atTop);
		start();
		Finger.tap(activity, 24);
		idle(1500);
		// While flying, tag 24 leaves the tool row as it was.
		assertEquals(hidden, bottom.toolsHidden);
		float y = ScreenMetrics.getPanelRestY() + ScreenMetrics.getTrimmerTop() + 5;
		drag(ScreenMetrics.width / 2, y, ScreenMetrics.width / 2 + 60, y);
		assertEquals(70, last(100)[0]); // from the 60 shown, 60 px right adds 10
		touch(MotionEvent.ACTION_CANCEL, ScreenMetrics.width / 2 + 60, y);
		drag(ScreenMetrics.width / 2, y, ScreenMetrics.width / 2 + 60, y);
		// A second 60 px drag adds another 10, so the trim builds up across drags.
		assertEquals(80, last(100)[0]);
		Finger.tap(activity, 23);
		idle(1000);
		assertEquals(atTop, view.joystick.atTop);
	}

	@Test
	public void model10YawButtonsModeAndPercentRotor() throws Exception {
		enter("Toy i735", 10, 9);
		start();
		tap(ScreenMetrics.width / 2, bandY(0.5f));
		// A tap halfway up the band gives 50 on this 9-byte model.
		assertEquals(50, last(100)[0]);
		touch(MotionEvent.ACTION_DOWN, ScreenMetrics.width * 0.1f, ScreenMetrics.height * 0.5f);
		// A press at the left tenth of the screen puts 1 in byte 8, the right tenth 2, and lifting
		// returns it to 0.
		assertEquals(1, last(100)[8]);
		touch(MotionEvent.ACTION_UP, ScreenMetrics.width * 0.1f, ScreenMetrics.height * 0.5f);
		assertEquals(0, last(100)[8]);
		touch(MotionEvent.ACTION_DOWN, ScreenMetrics.width * 0.9f, ScreenMetrics.height * 0.5f);
		assertEquals(2, last(100)[8]);
		touch(MotionEvent.ACTION_UP, ScreenMetrics.width * 0.9f, ScreenMetrics.height * 0.5f);
		tap(ScreenMetrics.width / 2, ScreenMetrics.height * 0.9f);
		// A tap at the bottom middle toggles byte 7 and hides the left yaw button while it is 1.
		assertEquals(1, last(100)[7]);
		View yawLeft = (View) get(view, I735ControlView.class, "leftButton");
		assertEquals(View.INVISIBLE, yawLeft.getVisibility());
		tap(ScreenMetrics.width / 2, ScreenMetrics.height * 0.9f);
		assertEquals(0, last(100)[7]);
		assertEquals(View.VISIBLE, yawLeft.getVisibility());
	}

	@Test
	public void model12SwipeSetsCh4Yaw() throws Exception {
		enter("Toy i767", 12, 10);
		start();
		drag(100, bandY(0.25f), 250, bandY(0.25f));
		// A 150 px swipe right along the band puts 1 in byte 8 and lifting clears it.
		assertEquals(1, last(100)[8]);
		touch(MotionEvent.ACTION_UP, 250, bandY(0.25f));
		assertEquals(0, last(100)[8]);
	}

	@Test
	public void model13FireLivesAndGameOver() throws Exception {
		Prefs.init(RuntimeEnvironment.getApplication());
		// The stored fire style must be set before the flight page is built.
		Prefs.putInt("firebackgrd", 3);
		enter("Toy i777", 13, 10);
		start();
		tap(ScreenMetrics.width * 0.1f, ScreenMetrics.height * 0.9f);
		int fired = 0;
		for (int[] frame : frames(1000)) {
			// For the second after the fire tap, every frame carries 15 in byte 9 and 12 of them
			// carry 3 in byte 8.
			assertEquals(15, frame[9]);
			fired += frame[8] == 3 ? 1 : 0;
		}
		assertEquals(12, fired);
		GameView game = (GameView) view;
		// Each hit pair, 1 then 0 from the toy, costs one life: six pairs take lives from 6 to 0.
		for (int life = 5; life >= 0; life--) {
			hit(1);
			hit(0);
			assertEquals(life, game.lives);
		}
		assertFalse(game.flying);
		// At zero lives flight stops and nothing is sent.
		assertEquals(0, frames(200).length);
		Dialog over = ShadowDialog.getLatestDialog();
		assertTrue(over.isShowing());
		hit(1); // a hit behind the dialog costs nothing and opens no second one
		hit(0);
		assertEquals(0, game.lives);
		assertSame(over, get(game, GameView.class, "gameOverDialog"));
		// The dialog's view with id 111 restarts the game with 6 lives and frames flowing again.
		Finger.tap(over, over.findViewById(111));
		assertFalse(over.isShowing());
		assertTrue(game.flying);
		assertEquals(6, game.lives);
		assertTrue(frames(200).length >= 4);
	}

	void hit(int value) throws Exception {
		// The real-time sleep and short idle let the byte reach the game before the next one is
		// sent.
		toy.send(value);
		Thread.sleep(100);
		idle(10);
	}

	@Test
	public void model14VideoAndPhoto() throws Exception {
		enter("Toy i787", 14, 10);
		start();
		float y = ScreenMetrics.height * 0.9f;
		tap(ScreenMetrics.width * 0.1f, y);
		// The bottom-left button toggles video in byte 9.
		assertEquals(1, last(100)[9]);
		tap(ScreenMetrics.width * 0.1f, y);
		assertEquals(0, last(100)[9]);
		tap(ScreenMetrics.width * 0.87f, y);
		int pictures = 0;
		for (int[] frame : frames(1000)) {
			// After the photo tap, byte 8 summed over one second's frames is 12.
			pictures += frame[8];
		}
		assertEquals(12, pictures);
	}

	@Test
	public void model14StopEndsTheVideo() throws Exception {
		enter("Toy i787", 14, 10);
		start();
		tap(ScreenMetrics.width * 0.1f, ScreenMetrics.height * 0.9f); // video on
		assertEquals(1, last(100)[9]);
		toy.clear();
		Finger.tap(activity, 21);
		int[][] rest = read();
		// Stop turns video off in its last frame, and a new start does not turn it back on.
		assertEquals(0, rest[rest.length - 1][9]);
		start();
		assertEquals(0, last(100)[9]);
	}

	FlightController flight(int model, String protocol, int length) throws Exception {
		DeviceInfo.setMode();
		DeviceInfo.setDeviceType(model);
		frameLength = length;
		// The link is opened so sent can read what sendFrame writes.
		toy = ToyLink.open("Toy 737");
		return new FlightController(RuntimeEnvironment.getApplication(), protocol);
	}

	int[] sent(FlightController flight) throws Exception {
		toy.clear();
		flight.sendFrame();
		int[][] frames = read();
		return frames[frames.length - 1];
	}

	@Test
	public void rotorOffsetFollowsPitchAndIsClamped() throws Exception {
		FlightController flight = flight(11, "WECCAN_Helicopter_i737", 10);
		flight.rotorValue = 253;
		flight.setPitchFromTilt(9);
		// 253 plus the offset of full forward tilt passes 255, so the byte stops at 255.
		assertEquals(255, sent(flight)[0]);
		flight.rotorValue = 200;
		flight.setPitchFromTilt(0); // centre pitch keeps the offset
		assertEquals(205, sent(flight)[0]);
		flight.setPitchFromTilt(-9);
		// Full back tilt turns the offset to −5: 200 gives 195.
		assertEquals(195, sent(flight)[0]);
		flight.setYaw(90); // yaw past half keeps the offset too
		flight.setPitchFromTilt(9);
		assertEquals(195, sent(flight)[0]);
		flight.rotorValue = 127;
		// At 127 the byte carries no offset.
		assertEquals(127, sent(flight)[0]);
	}

	@Test
	public void yawDampingByMagnitude() throws Exception {
		FlightController flight = flight(0, "WECCAN_CAR_is600", 6);
		// Pairs of yaw input and expected value: each is |input|/100 × 255 times a factor for its
		// band, e.g. 50 → 0.5 × 255 × 0.3 = 38.25, and 20 uses 0.08 for 4.08.
		float[][] cases = {{20, 4.08f}, {30, 7.65f}, {50, 38.25f}, {75, 153f}, {100, 255f}, {-50, 38.25f}};
		for (float[] c : cases) {
			flight.applyYaw(c[0]);
			assertEquals("yaw " + c[0], c[1], flight.yawValue, 0.01f);
			// The flag is 2 for positive yaw and 1 for negative, whatever the size.
			assertEquals(c[0] > 0 ? 2 : 1, flight.yawFlag, 0);
		}
		flight.setYawFromTiltWide(-9);
		assertEquals(255, flight.yawValue, 0.01f);
		flight.setYawFromTiltWide(-5);
		// Tilt −5 is 5/9 of full scale and gets the 0.3 factor: about 42.5.
		assertEquals(0.3f * 5 / 9 * 255, flight.yawValue, 0.01f);
	}

	@Test
	public void nineTiltZones() throws Exception {
		FlightController flight = new FlightController(RuntimeEnvironment.getApplication());
		float[] axis = {-5, 0, 5, -1};
		// An axis value of −1 falls in the dead zone, so its row and column match those of 0; the
		// centre, (0, 0), gives 0.
		int[][] codes = {{2, 8, 4, 8}, {5, 0, 6, 0}, {1, 7, 3, 7}, {5, 0, 6, 0}};
		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 4; y++) {
				assertEquals(axis[x] + "," + axis[y], codes[x][y], flight.computeDirection(axis[x], axis[y]));
			}
		}
	}
}
