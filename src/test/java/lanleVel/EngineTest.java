/*
 * Runs FlightController and DeviceManager against a ToyLink opened as the toy's end of the link.
 * setUp fixes the mode and model 11 and resets the controller. Each test either reads the bytes
 * the toy received or makes the toy send. tearDown stops the controller and closes
 * BluetoothController's link so no send loop or socket carries into the next test.
 */
package lanleVel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.velrotro.bluetooth.BluetoothController;
import com.velrotro.device.DeviceDataListener;
import com.velrotro.device.DeviceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanleVel.Activity.FlightController;
import lanleVel.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine under the screens: a controller's frames reach the toy, and the toy's answers reach the app. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	private FlightController controller;

	@Before
	public void setUp() {
		DeviceInfo.setMode();
		DeviceInfo.setDeviceType(11);
		controller = new FlightController(RuntimeEnvironment.getApplication(), "WECCAN_Helicopter_i737");
		// Resets the control values so a rotor or flag left from another test does not appear in
		// the first frame.
		controller.reset();
	}

	@After
	public void tearDown() {
		controller.stop();
		BluetoothController.getInstance().close();
	}

	@Test
	public void sendLoopWritesTheControlMapAsProtocolBytes() throws Exception {
		ToyLink toy = ToyLink.open("Toy 737");
		controller.setRotor(40);
		controller.start();
		// 120 ms of main-looper time lets the send loop write three frames of ten bytes each.
		Finger.idle(120);
		byte[] sent = toy.received();
		// A length that is not a multiple of ten would mean a frame was cut short.
		assertEquals(0, sent.length % 10);
		assertEquals(3, sent.length / 10);
		// rotor 40 % of 255 = 102, then pitch, yaw, trim, match, flags, fight and retain (none on model 11).
		assertEquals(102, sent[0] & 0xff);
		assertEquals(2, sent[4]);
		assertEquals(0, sent[9]);
	}

	@Test
	public void withoutALinkNothingIsWrittenAndNothingThrows() throws Exception {
		ToyLink toy = ToyLink.open("Toy 737");
		// Closing after opening leaves sendFrame without a socket: the call must return without
		// throwing and the toy must receive nothing.
		BluetoothController.getInstance().close();
		controller.sendFrame();
		assertArrayEquals(new byte[0], toy.received());
	}

	@Test
	public void aHitFromTheToyReachesTheListenersOnTheMainThread() throws Exception {
		ToyLink toy = ToyLink.open("Toy 777");
		final List<Map> heard = new ArrayList<Map>();
		DeviceDataListener listener = new DeviceDataListener() {
			public void onReceiveData(Map map) {
				heard.add(map);
			}

			public void onDisconnect() {
			}
		};
		DeviceManager.getInstance().registerListener(listener);
		// The toy sends a hit value of 1; waitFor keeps idling the main looper, so the listener
		// sees it only if the delivery is posted there.
		toy.send(1);
		Finger.waitFor(() -> !heard.isEmpty());
		// DeviceManager is a singleton, so the listener is removed to keep it from hearing later
		// tests' data.
		DeviceManager.getInstance().unregisterListener(listener);
		assertEquals(1, heard.size());
		assertEquals(1f, ((Number) heard.get(0).get("hitByte")).floatValue(), 0f);
	}
}
