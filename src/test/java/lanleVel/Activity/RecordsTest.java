package lanleVel.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static lanleVel.Finger.back;
import static lanleVel.Finger.centre;
import static lanleVel.Finger.idle;
import static lanleVel.Finger.tap;
import static lanleVel.Finger.touch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.icess.Activity.R;
import com.velrotro.bluetooth.BluetoothController;
import com.velrotro.util.PrefsUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lanleVel.Finger;
import lanleVel.ToyLink;
import lanleVel.util.DeviceInfo;
import lanleVel.util.RecordStore;
import lanleVel.util.ScreenMetrics;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Record, save, list, play back and delete rides, on the root and on a car screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RecordsTest {
	// Rows: rotor-pitch-yaw-trimer-pitchFlag-yawFlag-trimerFlag-direction-flagOne-flagTwo-flagFour.
	private static final String RIDE = "0.0-153.0-0.0-0.0-1.0-0.0-0.0-0-0.0-0.0-0.0~0.0-51.0-255.0-0.0-2.0-1.0-0.0-0-0.0-0.0-0.0"
			+ "~0.0-0.0-38.0-0.0-0.0-2.0-0.0-0-0.0-0.0-0.0";
	private static final String HELI_RIDE = "200.0-255.0-0.0-16.0-2.0-0.0-2.0-3-0.0-0.0-0.0~100.0-0.0-128.0-0.0-0.0-1.0-0.0-0-0.0-0.0-0.0";
	private ToyLink toy;
	private Context context;
	private final List<ShadowMediaPlayer> players = new java.util.ArrayList<ShadowMediaPlayer>();

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("RECORDS", Context.MODE_PRIVATE).edit().clear().commit();
		java.lang.reflect.Field pending = RecordStore.class.getDeclaredField("pending");
		pending.setAccessible(true);
		((List) pending.get(RecordStore.getInstance())).clear();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		toy = ToyLink.open("Toy IS600");
	}

	@After
	public void tearDown() {
		BluetoothController.getInstance().close();
	}

	private static String stored() {
		return (String) PrefsUtil.getPref(RuntimeEnvironment.getApplication(), "RECORDS", "RECORD", "");
	}

	private static void save(Activity activity, String name) {
		((EditText) activity.findViewById(R.id.recordNameEditText)).setText(name);
		tap(activity, activity.findViewById(R.id.recordSaveButton));
	}

	/** The names the list's rows show. */
	private static List<String> names(ListView list) {
		List<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.record_name)).getText().toString());
		}
		return names;
	}

	private CarJoystickActivity car() {
		DeviceInfo.resetMode();
		DeviceInfo.setDeviceType(0);
		return Robolectric.buildActivity(CarJoystickActivity.class).setup().get();
	}

	/** The bottom menu's toggle (24), then its slide: the tool row with Record (28) and the list (27) in reach. */
	private static void tools(Activity activity) {
		tap(activity, 24);
		idle(1100);
	}

	/** A car screen with these stored rides, its record list opened by finger: the tool row, then the list button. */
	private CarJoystickActivity carList(String rides) {
		PrefsUtil.setPref(context, "RECORDS", "RECORD", rides, 5);
		CarJoystickActivity car = car();
		tools(car);
		tap(car, 27);
		return car;
	}

	/** A finger down and up on the button with this tag; its click runs when the looper next runs. */
	private static void press(Activity activity, int tag) {
		float[] c = centre(Finger.shown(activity, tag));
		touch(activity, MotionEvent.ACTION_DOWN, c[0], c[1]);
		touch(activity, MotionEvent.ACTION_UP, c[0], c[1]);
	}

	/**
	 * A finger on the list's first ride; returns as the ride's first frame closes the list. The ride's start slides
	 * the tool row away for a second; by Robolectric's default each frame of a slide moves the clock on by itself,
	 * so that second, and the whole ride, would pass in one step. Paused, the frames follow the clock.
	 */
	private static void playFirst(Activity activity, ListView list) {
		ShadowChoreographer.setPaused(true);
		tap(activity, list.getChildAt(0));
		for (int wait = 0; wait < 500 && list.isShown(); wait++) {
			idle(1); // the row's click, then the first frame, which hides the list
		}
	}

	/** A finger held on the view past the long-press time, then lifted. */
	private static void longPress(Activity activity, View view) {
		float[] c = centre(view);
		touch(activity, MotionEvent.ACTION_DOWN, c[0], c[1]);
		idle(ViewConfiguration.getLongPressTimeout() + 200);
		touch(activity, MotionEvent.ACTION_UP, c[0], c[1]);
	}

	@Test
	public void carRecordsEveryFrameAndSavesUnderCarKey() throws Exception {
		CarJoystickActivity car = car();
		tools(car);
		press(car, 28);
		// The throttle and steering sticks pushed forward and full left before the recording's first
		// frame (a finger on a stick counts only once the ride is on); they report it as they redraw.
		car.throttleView.setValue(80f);
		car.directionView.setOffset(-100f);
		Finger.draw(car);
		toy.clear();
		idle(200);
		assertEquals(View.VISIBLE, car.findViewById(R.id.recordFlashImageView).getVisibility());
		float[] stop = centre(Finger.shown(car, 21));
		touch(car, MotionEvent.ACTION_DOWN, stop[0], stop[1]);
		idle(10); // a frame falling due while the finger is down is recorded and sent too
		byte[] sent = toy.received();
		touch(car, MotionEvent.ACTION_UP, stop[0], stop[1]); // Stop, as the finger lifts
		idle(10);
		tap(car, 24); // the tool row, with the list, went down with the ride: it stays down while the dialog shows
		assertEquals("Please Close SAVE YOUR RECORD First", ShadowToast.getTextOfLatestToast());
		save(car, "");
		assertEquals("", stored());
		save(car, "ride");
		assertEquals(car.getString(R.string.record_save_success), ShadowToast.getTextOfLatestToast());
		ShadowMediaPlayer click = players.get(players.size() - 1);
		assertEquals(R.raw.btnsound, click.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, click.getState());
		idle(1000); // the click's second of sound ends and frees its player
		assertEquals(ShadowMediaPlayer.State.END, click.getState());
		String[] rows = stored().substring("RECODR_CAR+ride=".length()).split("~");
		assertTrue(stored().startsWith("RECODR_CAR+ride="));
		assertEquals(sent.length / 6, rows.length);
		assertEquals("0.0-153.0-255.0-0.0-1.0-1.0-0.0-0-0.0-0.0-0.0", rows[rows.length - 1]);
		assertArrayEquals(new byte[] {(byte) 153, (byte) 255, 1, 1, 0, (byte) 153}, Arrays.copyOfRange(sent, 0, 6));
	}

	/** A ride driven forward and cancelled, then a ride at rest saved: the saved ride holds only its own rows. */
	@Test
	public void cancelledRideIsNotSavedWithTheNext() throws Exception {
		CarJoystickActivity car = car();
		float[] throttle = centre(car.throttleView);
		tools(car);
		tap(car, 28);
		touch(car, MotionEvent.ACTION_DOWN, throttle[0], throttle[1]);
		touch(car, MotionEvent.ACTION_MOVE, throttle[0], throttle[1] - 50); // forward: pitch 153
		idle(100);
		touch(car, MotionEvent.ACTION_UP, throttle[0], throttle[1] - 50);
		tap(car, 21);
		tap(car, car.findViewById(R.id.recordCancleButton));
		tools(car);
		tap(car, 28);
		idle(100);
		tap(car, 21);
		save(car, "second");
		assertTrue(stored().matches("RECODR_CAR\\+second=[^;]+"));
		assertFalse(stored().contains("153.0"));
	}

	@Test
	public void carListShowsOnlyCarRecordsUntilClosed() {
		CarJoystickActivity car = carList("RECODR_HELICOPTER+hover=" + RIDE + ";RECODR_CAR+ride=" + RIDE);
		ListView list = car.findViewById(R.id.recordListView);
		assertEquals(Arrays.asList("ride"), names(list));
		tap(car, 28);
		assertEquals("Please Close RECORD LIST First", ShadowToast.getTextOfLatestToast());
		tap(car, car.findViewById(R.id.recordCloseButton));
		assertEquals(View.GONE, ((View) list.getParent().getParent()).getVisibility());
	}

	@Test
	public void carPlaysBackRideFrameByFrame() throws Exception {
		CarJoystickActivity car = carList("RECODR_CAR+ride=" + RIDE);
		ListView list = car.findViewById(R.id.recordListView);
		toy.clear();
		tap(car, list.getChildAt(0));
		idle(400);
		byte[] sent = toy.received();
		assertArrayEquals(new byte[] {(byte) 153, 0, 1, 0, 0, (byte) 154, 51, (byte) 255, 2, 1, 0, 51, 0, 38, 0, 2, 0, 39},
				Arrays.copyOfRange(sent, 0, 18));
		assertFalse(car.getJoystickView().touchBlocked);
	}

	/** Where a stick shows its value (the throttle's value, the steering's offset). */
	private static float shown(View stick, String field) throws Exception {
		java.lang.reflect.Field f = stick.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return f.getFloat(stick);
	}

	/** The ride on the sticks: throttle 80, then 40 steered full left, then steered right. */
	@Test
	public void carPlaybackShowsTheRideOnTheSticks() throws Exception {
		CarJoystickActivity car = carList("RECODR_CAR+ride=" + RIDE);
		ListView list = car.findViewById(R.id.recordListView);
		playFirst(car, list);
		assertEquals(80, shown(car.throttleView, "value"), 0.01);
		idle(50);
		assertEquals(40, shown(car.throttleView, "value"), 0.01);
		assertTrue(shown(car.directionView, "offset") < 0);
		idle(50);
		assertTrue(shown(car.directionView, "offset") > 0);
	}

	@Test
	public void carStopEndsPlaybackEarly() throws Exception {
		CarJoystickActivity car = carList("RECODR_CAR+ride=" + RIDE);
		ListView list = car.findViewById(R.id.recordListView);
		playFirst(car, list);
		toy.clear();
		tap(car, 21);
		idle(400);
		assertArrayEquals(new byte[] {0, 0, 0, 0, 50, 51, 0, 0, 0, 0, 50, 51}, toy.received());
		idle(20); // the stop's message that frees the sticks waits behind the redraw it asked for, at the next frame
		assertFalse(car.getJoystickView().touchBlocked);
	}

	/** System Back, then leaving the screen (onPause), each while recording. */
	@Test
	public void carBackOrLeavingWhileRecordingOpensSaveDialog() {
		DeviceInfo.resetMode();
		DeviceInfo.setDeviceType(0);
		ActivityController<CarJoystickActivity> screen = Robolectric.buildActivity(CarJoystickActivity.class).setup();
		CarJoystickActivity car = screen.get();
		tools(car);
		tap(car, 28);
		idle(100);
		back(car);
		assertEquals(View.VISIBLE, car.saveView.getVisibility());
		save(car, "back");
		tap(car, 21);
		tools(car);
		tap(car, 28);
		idle(100);
		screen.pause();
		assertEquals(View.VISIBLE, car.saveView.getVisibility());
		save(car, "left");
		assertTrue(stored().matches("RECODR_CAR\\+back=[^;]+;RECODR_CAR\\+left=[^;]+"));
	}

	@Test
	public void carDeletesRideAfterConfirm() {
		CarJoystickActivity car = carList("RECODR_CAR+ride=" + RIDE + ";RECODR_CAR+other=" + RIDE);
		ListView list = car.findViewById(R.id.recordListView);
		longPress(car, list.getChildAt(0));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		tap(dialog, dialog.getButton(AlertDialog.BUTTON_NEUTRAL));
		idle(0);
		assertEquals("RECODR_CAR+other=" + RIDE, stored());
		assertEquals(Arrays.asList("other"), names(list));
	}

	/** A finger held on a row past the long-press time, then lifted: only the delete question follows. */
	@Test
	public void carLongPressOnlyAsksToDelete() throws Exception {
		CarJoystickActivity car = carList("RECODR_CAR+ride=" + RIDE);
		ListView list = car.findViewById(R.id.recordListView);
		toy.clear();
		longPress(car, list.getChildAt(0));
		idle(400);
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		assertTrue(list.isShown());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertEquals(0, toy.received().length);
	}

	@Test
	public void storeKeepsRowsByKeyAndRefusesDuplicates() {
		RecordStore store = RecordStore.getInstance();
		store.record(127.5f, 153f, 38.25f, 16f, 2f, 1f, 0f, 7, 1f, 0f, 1f);
		store.record(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0, 0f, 0f, 0f);
		assertTrue(store.saveRecord(context, "RECODR_CAR", "ride"));
		assertEquals("RECODR_CAR+ride=127.5-153.0-38.25-16.0-2.0-1.0-0.0-7-1.0-0.0-1.0~0.0-0.0-0.0-0.0-0.0-0.0-0.0-0-0.0-0.0-0.0", stored());
		store.record(1f, 0f, 0f, 0f, 0f, 0f, 0f, 0, 0f, 0f, 0f);
		assertFalse(store.saveRecord(context, "recodr_car", "ride"));
		assertTrue(store.saveRecord(context, "RECODR_HELICOPTER", "ride"));
		assertEquals(Arrays.asList("ride"), RecordStore.loadRecords(context, "RECODR_HELICOPTER"));
		assertEquals(Arrays.asList(), RecordStore.deleteRecord(context, "RECODR_HELICOPTER", "ride"));
		assertEquals(Arrays.asList("ride"), RecordStore.loadRecords(context, "RECODR_CAR"));
		assertEquals(Arrays.asList(), RecordStore.deleteRecord(context, "Recodr_Car", "ride"));
		assertEquals("", stored());
	}

	/**
	 * A helicopter (model 11) on the root's game page: menu Play, Helicopter, the link's connect
	 * callback, then Tilt on the mode screen; then the tool row (24), which holds Record and the list.
	 */
	private RootActivity rootGamePage() throws Exception {
		DeviceInfo.setMode();
		DeviceInfo.setDeviceType(11);
		Finger.turn(RootActivity.class);
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		tap(root, 1);
		idle(1500);
		tap(root, 11);
		idle(1500);
		root.onConnected();
		idle(1500);
		tap(root, 13);
		idle(3000);
		tools(root);
		return root;
	}

	@Test
	public void rootRecordsEveryFrameAndSavesUnderHelicopterKey() throws Exception {
		PrefsUtil.setPref(context, "RECORDS", "RECORD", "RECODR_HELICOPTER+hover=" + HELI_RIDE, 5);
		RootActivity root = rootGamePage();
		press(root, 28);
		// What the rotor band reports for level 50, there before the recording's first frame.
		root.onLevelChanged(50);
		toy.clear();
		idle(200);
		assertEquals(View.VISIBLE, root.recordFlashView.getVisibility());
		tap(root, 21);
		byte[] sent = toy.received(); // the ride's frames, then the stop's two rest frames
		assertEquals(View.INVISIBLE, root.recordFlashView.getVisibility());
		tap(root, 24); // the tool row, with the list, closed with the recording: it stays closed while the dialog shows
		assertEquals("Please Close SAVE YOUR RECORD First", ShadowToast.getTextOfLatestToast());
		save(root, "hover");
		assertEquals("hover" + root.getString(R.string.record_save_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, root.saveView.getVisibility());
		save(root, "climb");
		assertEquals(root.getString(R.string.record_save_success), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, root.saveView.getVisibility());
		String prefix = "RECODR_HELICOPTER+hover=" + HELI_RIDE + ";RECODR_HELICOPTER+climb=";
		assertTrue(stored().startsWith(prefix));
		String[] rows = stored().substring(prefix.length()).split("~");
		assertEquals(sent.length / 10 - 2, rows.length);
		assertTrue(rows[0].startsWith("50.0-"));
		assertEquals(50, sent[0] & 0xFF);
	}

	@Test
	public void rootPlaysBackRideFrameByFrame() throws Exception {
		PrefsUtil.setPref(context, "RECORDS", "RECORD", "RECODR_HELICOPTER+hover=" + HELI_RIDE, 5);
		RootActivity root = rootGamePage();
		tap(root, 27);
		ListView list = root.findViewById(R.id.recordListView);
		toy.clear();
		tap(root, list.getChildAt(0));
		idle(400);
		byte[] sent = toy.received();
		byte m = sent[4];
		assertArrayEquals(new byte[] {(byte) 205, (byte) 255, 0, 16, m, 2, 0, 2, 0, 0, 100, 0, (byte) 128, 0, m, 0, 1, 0, 0, 0},
				Arrays.copyOfRange(sent, 0, 20));
		assertFalse(root.flightController.recordPlayFlag);
		assertFalse(root.helicopterView.flying);
	}

	/** A finger high on the band during a ride: the accelerator gauge shows that level behind the ride's lower one. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void rootReplayGaugeShowsBandLevelBehindRide() throws Exception {
		String frame = "100.0-0.0-128.0-0.0-0.0-1.0-0.0-0-0.0-0.0-0.0";
		PrefsUtil.setPref(context, "RECORDS", "RECORD", "RECODR_HELICOPTER+low=" + String.join("~", Collections.nCopies(40, frame)), 5);
		RootActivity root = rootGamePage();
		tap(root, 27);
		playFirst(root, root.findViewById(R.id.recordListView));
		touch(root, MotionEvent.ACTION_DOWN, 5, ScreenMetrics.getRotorPadTop() + 1); // the band near its top
		ShadowChoreographer.setPaused(false); // the screen lays out again
		idle(200); // more frames of the ride, at level 100
		assertTrue(root.flightController.recordPlayFlag);
		View window = root.getWindow().getDecorView();
		Bitmap shown = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shown));
		int art = BitmapFactory.decodeResource(root.getResources(), R.drawable.accelerator_backgroup).getPixel(1, 1);
		int x = Math.round(ScreenMetrics.width * 0.234375f) + ScreenMetrics.acceleratorWidth() / 2;
		int behind = 0; // the left gauge's points in the gauge background's colour
		for (int y = ScreenMetrics.acceleratorTop(); y < ScreenMetrics.acceleratorTop() + 2 * ScreenMetrics.acceleratorHalfHeight(); y++) {
			int c = shown.getPixel(x, y);
			behind += Math.abs(Color.red(c) - Color.red(art)) + Math.abs(Color.green(c) - Color.green(art))
					+ Math.abs(Color.blue(c) - Color.blue(art)) < 12 ? 1 : 0;
		}
		assertTrue(behind > 10);
	}

	@Test
	public void rootDeletesRideAfterConfirm() throws Exception {
		PrefsUtil.setPref(context, "RECORDS", "RECORD", "RECODR_HELICOPTER+hover=" + HELI_RIDE + ";RECODR_CAR+hover=" + RIDE, 5);
		RootActivity root = rootGamePage();
		tap(root, 27);
		ListView list = root.findViewById(R.id.recordListView);
		assertEquals(Arrays.asList("hover"), names(list));
		longPress(root, list.getChildAt(0));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		tap(dialog, dialog.getButton(AlertDialog.BUTTON_NEUTRAL));
		idle(0);
		assertEquals("RECODR_CAR+hover=" + RIDE, stored());
		assertEquals(Arrays.asList(), names(list));
	}

	/** A ride whose save dialog system Back closes is dropped: the next ride saved holds only its own rows. */
	@Test
	public void rootRideClosedByBackIsNotSavedWithTheNext() throws Exception {
		RootActivity root = rootGamePage();
		tap(root, 28);
		idle(200);
		tap(root, 21);
		back(root); // the save dialog closes
		tools(root);
		press(root, 28);
		toy.clear();
		idle(200);
		assertEquals(1, root.recordFlashView.getChildCount()); // the flash's content, not a second copy
		tap(root, 21);
		byte[] sent = toy.received(); // the ride's frames, then the stop's two rest frames
		save(root, "second");
		assertEquals(sent.length / 10 - 2, stored().substring("RECODR_HELICOPTER+second=".length()).split("~").length);
	}

	/** Back on the screen (20), then system Back, each while recording. */
	@Test
	public void rootBackWhileRecordingOpensSaveDialog() throws Exception {
		RootActivity root = rootGamePage();
		tap(root, 28);
		idle(100);
		tap(root, 20);
		assertEquals(View.VISIBLE, root.saveView.getVisibility());
		save(root, "tapped");
		tap(root, 21); // the flight goes on, locking the tool row, until Stop
		tools(root);
		tap(root, 28);
		idle(100);
		back(root);
		assertEquals(View.VISIBLE, root.saveView.getVisibility());
		save(root, "system");
		assertTrue(stored().matches("RECODR_HELICOPTER\\+tapped=[^;]+;RECODR_HELICOPTER\\+system=[^;]+"));
	}
}
