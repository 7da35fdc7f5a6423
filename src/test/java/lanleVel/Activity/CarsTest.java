package lanleVel.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velrotro.bluetooth.BluetoothController;

import java.time.Duration;
import java.util.Arrays;

import lanleVel.ToyLink;
import lanleVel.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** Issue 8: car and tank screens, driven as a user drives them, checked on the bytes the toy receives. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h480dp-land-mdpi")
public class CarsTest {
	private static final int W = 720, H = 480;
	private ToyLink toy;
	private Sensor accelerometer;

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
		DeviceInfo.setType(model);
		toy = ToyLink.open(name);
		T activity = Robolectric.buildActivity(screen).setup().get();
		draw(activity);
		return activity;
	}

	private static void draw(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Fingers at window points x0,y0,x1,y1...; the screen redraws afterwards as the device does. */
	private static void touch(Activity activity, int action, float... xy) {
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

	/** Presses (or releases) an overlay button at this fraction of the screen. */
	private static void button(Activity activity, int action, float fx, float fy) {
		touch(activity, action, fx * W, fy * H);
	}

	private static float[] centre(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
	}

	private static void tap(Activity activity, View view) {
		float[] c = centre(view);
		touch(activity, MotionEvent.ACTION_DOWN, c[0], c[1]);
		touch(activity, MotionEvent.ACTION_UP, c[0], c[1]);
	}

	private static void click(Activity activity, int tag) {
		activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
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
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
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
		CarJoystickActivity car = start(0, "WECCAN is600", CarJoystickActivity.class);
		float[] throttle = centre(car.throttleView);
		float[] steering = centre(car.directionView);
		assertEquals(0, last(200, 1).length);
		click(car, 211);
		// is600 frame: pitch, yaw, pitch flag, yaw flag, trim, pitch + yaw + 1 + trim
		assertArrayEquals(bytes(0, 0, 0, 0, 0, 1), next(6));
		touch(car, MotionEvent.ACTION_DOWN, throttle[0], throttle[1]);
		touch(car, MotionEvent.ACTION_MOVE, throttle[0], throttle[1] - 50); // 80: forward
		assertArrayEquals(bytes(153, 0, 1, 0, 0, 154), next(6));
		touch(car, MotionEvent.ACTION_UP, throttle[0], throttle[1] - 50);
		touch(car, MotionEvent.ACTION_DOWN, steering[0], steering[1]);
		touch(car, MotionEvent.ACTION_MOVE, steering[0] - 50, steering[1]); // -50: left
		assertArrayEquals(bytes(0, 38, 0, 1, 0, 39), next(6));
		touch(car, MotionEvent.ACTION_UP, steering[0] - 50, steering[1]);
		click(car, 22); // trim panel down, then drag the trimmer 100 px right: 70
		touch(car, MotionEvent.ACTION_DOWN, 220, 50);
		touch(car, MotionEvent.ACTION_MOVE, 320, 50);
		touch(car, MotionEvent.ACTION_UP, 320, 50);
		assertArrayEquals(bytes(0, 0, 0, 0, 12, 13), next(6));
		byte[] stop = during(() -> click(car, 21), 200); // the start button now stops
		assertEquals(12, stop.length); // the neutral frame twice, then the loop is over
		assertArrayEquals(bytes(0, 0, 0, 0), Arrays.copyOf(stop, 4));
		touch(car, MotionEvent.ACTION_DOWN, throttle[0], throttle[1]);
		touch(car, MotionEvent.ACTION_MOVE, throttle[0], throttle[1] - 50);
		assertEquals(0, last(200, 1).length);
	}
}
