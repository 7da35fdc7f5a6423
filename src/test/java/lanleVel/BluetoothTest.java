/*
 * Drives the Bluetooth page from RootActivity through Robolectric's shadowed adapter. Each test
 * opens the page by tapping menu and vehicle tags, injects found devices as ACTION_FOUND
 * broadcasts, and taps rows, buttons and dialogs through Finger. It then checks the list, toasts,
 * the model in DeviceInfo and which activity starts next. Connecting runs on another thread, so
 * tests poll BluetoothController's socket with waitFor. setUp clears the static state that
 * outlives a test before it builds a fresh activity, and tearDown pauses that activity and closes
 * the link.
 */
package lanleVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static lanleVel.Finger.find;
import static lanleVel.Finger.idle;
import static lanleVel.Finger.tap;
import static lanleVel.Finger.waitFor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.app.AlertDialog;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.icess.Activity.R;
import com.velrotro.bluetooth.BluetoothController;
import com.velrotro.bluetooth.VideoHelicopterCommuniator_BPSocket;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import lanleVel.Activity.CarMotionActivity;
import lanleVel.Activity.JoystickI737Activity;
import lanleVel.Activity.RootActivity;
import lanleVel.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Bluetooth page and the mode screen, driven from RootActivity with shadowed radio and toys. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
	/**
	 * Rebuilt for each test; the controller is kept so tearDown can pause the same activity.
	 */
	private ActivityController<RootActivity> controller;
	private RootActivity activity;
	private BluetoothAdapter adapter;

	@Before
	public void setUp() throws Exception {
		// The scanner singleton registered its receiver on an earlier test's application.
		Field scanner = VideoHelicopterCommuniator_BPSocket.class.getDeclaredField("instance");
		// The static field is private, so reflection opens it and setting it to null drops the
		// singleton left by an earlier test.
		scanner.setAccessible(true);
		scanner.set(null, null);
		// The model is static, so it is reset to 0 to keep a model set by an earlier test from
		// leaking into the next one.
		DeviceInfo.setDeviceType(0);
		BluetoothController.getInstance().close();
		adapter = BluetoothAdapter.getDefaultAdapter();
		// The radio starts off, so the later assertion that it is enabled shows that opening the
		// page turned it on.
		shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
		// Applies the orientation that RootActivity's manifest locks before the activity is built,
		// so the layout has the shape a device would give it.
		Finger.turn(RootActivity.class);
		controller = Robolectric.buildActivity(RootActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		controller.pause();
		BluetoothController.getInstance().close();
	}

	@Test
	public void enteringThePageScansAndRefreshRescansOnceIn1500ms() throws Exception {
		// Vehicle tag 11 leads to the page for helicopters; the car test uses 1101.
		openPage(11);
		assertTrue(adapter.isEnabled());
		assertTrue(adapter.isDiscovering());
		found(ToyLink.device("Toy i737", "00:11:22:33:44:01", false));
		assertEquals(List.of("Toy i737"), rows());

		// Tag 181 is refresh here; later tests show the same button acting as Skip once a device
		// that fits no model is connected.
		Button refresh = button(181);
		tap(activity, refresh);
		// A working refresh empties the list and starts discovery again.
		assertEquals(List.of(), rows());
		assertTrue(adapter.isDiscovering());
		found(ToyLink.device("Toy i767", "00:11:22:33:44:02", false));
		// Polls every 10 ms for at most about half a second until refresh stops taking clicks. The
		// tap after it must then leave the newly found row in place, because the button is locked.
		for (int i = 0; i < 50 && refresh.isClickable(); i++) {
			Thread.sleep(10);
		}
		tap(activity, refresh);
		assertEquals(List.of("Toy i767"), rows());
		// Real sleep past the 1500 ms lock; after it, a tap rescans and clears the list again.
		Thread.sleep(1600);
		tap(activity, refresh);
		assertEquals(List.of(), rows());
	}

	@Test
	public void tappingAnUnpairedDeviceOffersToBondIt() throws Exception {
		openPage(11);
		// The last argument makes the device unpaired, so tapping its row asks whether to bond
		// instead of connecting.
		BluetoothDevice toy = ToyLink.device("Toy i777", "00:11:22:33:44:03", false);
		found(toy);
		tapRow(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Toy i777:00:11:22:33:44:03", shadowOf(dialog).getMessage().toString());
		// The negative button only closes the dialog; no bond is attempted.
		tap(dialog, dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(dialog.isShowing());

		// Lets the shadow's createBond succeed, so the neutral button's bond request leaves the
		// device BONDED.
		shadowOf(toy).setCreatedBond(true);
		tapRow(0);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		tap(dialog, dialog.getButton(AlertDialog.BUTTON_NEUTRAL));
		assertEquals(BluetoothDevice.BOND_BONDED, toy.getBondState());
		// The bond-state broadcast is sent by hand with BOND_BONDING; the page answers it with the
		// pairing toast.
		activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, toy).putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDING));
		idle(10);
		assertEquals("Pairing…", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingAPairedHelicopterConnectsOffTheMainThreadAndOpensTheModeScreen() throws Exception {
		openPage(11);
		// The test relies on this being the socket the page's connect uses, so blocking it here
		// holds the page's connection attempt open.
		BluetoothSocket socket = sharedSocket();
		shadowOf(socket).blockConnect();
		found(ToyLink.device("Toy i737", "00:11:22:33:44:04", true));
		tapRow(0);
		// The tap has already returned while connect is blocked and no socket is set, which shows
		// the connection does not run on the main thread.
		assertNull(BluetoothController.getInstance().socket);
		shadowOf(socket).unblockConnect();
		waitFor(() -> BluetoothController.getInstance().socket != null);
		// The name "Toy i737" yields model 11 in DeviceInfo.
		assertEquals(11, DeviceInfo.getDeviceType());
		assertEquals("Connected", ShadowToast.getTextOfLatestToast());
		// Tag 12 on the mode screen starts the model's joystick screen; tag 14 then returns to the
		// Bluetooth page with its bottom gate shown.
		tap(activity, button(12));
		assertEquals(JoystickI737Activity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		tap(activity, button(14));
		assertNotNull(button(181));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomGateLayout).getVisibility());
	}

	/** An i735, which its name makes model 10, is a helicopter too: Connected and the mode screen. */
	@Test
	public void aPairedI735IsTheHelicopterChosen() throws Exception {
		openPage(11);
		found(ToyLink.device("Toy i735", "00:11:22:33:44:09", true));
		tapRow(0);
		waitFor(() -> BluetoothController.getInstance().socket != null);
		assertEquals(10, DeviceInfo.getDeviceType());
		assertEquals("Connected", ShadowToast.getTextOfLatestToast());
		// Finding a shown tag-12 button confirms that the mode screen opened for model 10.
		assertNotNull(button(12));
	}

	@Test
	public void aPairedCarOpensTheModeScreenAndTiltStartsItsScreen() throws Exception {
		openPage(1101);
		found(ToyLink.device("Toy IS600", "00:11:22:33:44:05", true));
		tapRow(0);
		waitFor(() -> BluetoothController.getInstance().socket != null);
		// A car name leaves the model at 0 once connected.
		assertEquals(0, DeviceInfo.getDeviceType());
		// Tag 13 on the mode screen starts the tilt screen for cars.
		tap(activity, button(13));
		assertEquals(CarMotionActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aNameThatFitsNoRuleTurnsRefreshIntoSkipToTheStatusPage() throws Exception {
		openPage(11);
		found(ToyLink.device("Headset", "00:11:22:33:44:06", true));
		tapRow(0);
		waitFor(() -> BluetoothController.getInstance().socket != null);
		// The link opens, but because no model fits the name the page shows the mismatch toast and
		// stays put, so there is no tag-12 button.
		assertEquals("The connected device does not match the selected model", ShadowToast.getTextOfLatestToast());
		assertNull(button(12));
		// Refresh now acts as Skip; the hidden bottom gate shows the page has moved to the status
		// page.
		tap(activity, button(181));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.bottomGateLayout).getVisibility());
		// Tag 1102 on the status page, then tag 14, keeps the gate hidden; tag 1112 returns to the
		// Bluetooth page, where the connected device is still listed.
		tap(activity, button(1102));
		tap(activity, button(14));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.bottomGateLayout).getVisibility());
		tap(activity, button(1112));
		assertNotNull(button(181));
		assertTrue(rows().contains("Headset"));
	}

	/** A link that never opened was not lost: the failure toast alone. */
	@Test
	public void aFailedConnectionShowsTheFailureToastOnly() throws Exception {
		openPage(11);
		// Closing the shared socket before the tap makes the page's connect fail.
		sharedSocket().close();
		found(ToyLink.device("Toy i737", "00:11:22:33:44:07", true));
		tapRow(0);
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		// Gives any later Disconnected toast time to appear, so asserting its absence means
		// something.
		idle(10);
		assertTrue(ShadowToast.showedToast("Connection failed"));
		assertFalse(ShadowToast.showedToast("Disconnected"));
	}

	@Test
	public void onlyTheToysLinkDropShowsTheDisconnectedToastAndTurnsRefreshIntoSkip() throws Exception {
		openPage(11);
		BluetoothDevice toy = ToyLink.device("Toy i767", "00:11:22:33:44:08", true);
		found(toy);
		tapRow(0);
		waitFor(() -> BluetoothController.getInstance().socket != null);
		// Back to the Bluetooth page, where a drop would turn refresh into Skip.
		tap(activity, button(14));
		// Headphones disconnect while the toy's link stays open: nothing changes.
		activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, ToyLink.device("Headphones", "00:AA:BB:CC:DD:EE", true)));
		idle(10);
		assertFalse(ShadowToast.showedToast("Disconnected"));
		// The button still has the refresh drawable, so the other device's disconnect did not
		// change it.
		assertEquals(R.drawable.bluetooth_refresh_selector, shadowOf(button(181).getBackground()).getCreatedFromResId());
		// The toy is switched off: its end of the link closes and the radio reports the drop.
		shadowOf(BluetoothController.getInstance().socket).getInputStreamFeeder().close();
		activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, toy));
		// The controller clears its socket once its read side ends and the drop is reported.
		waitFor(() -> BluetoothController.getInstance().socket == null);
		assertTrue(ShadowToast.showedToast("Disconnected"));
		// Now Skip: the tap opens the status page with tag 1102.
		tap(activity, button(181));
		assertNotNull(button(1102));
	}

	/** A toy lost on the mode screen: Back, then Skip opens the status page, and its Back the Bluetooth page. */
	@Test
	public void aToyLostOnTheModeScreenLeavesSkipToTheStatusPage() throws Exception {
		openPage(11);
		BluetoothDevice toy = ToyLink.device("Toy i767", "00:11:22:33:44:09", true);
		found(toy);
		tapRow(0);
		waitFor(() -> BluetoothController.getInstance().socket != null);
		shadowOf(BluetoothController.getInstance().socket).getInputStreamFeeder().close();
		activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, toy));
		waitFor(() -> BluetoothController.getInstance().socket == null);
		// Back from the mode screen after the drop, and refresh then leads to the status page as
		// Skip.
		tap(activity, button(14));
		tap(activity, button(181));
		assertNotNull(button(1102));
		tap(activity, button(1112));
		assertNotNull(button(181));
	}

	/**
	 * Refresh, and the same button as Skip, show above the Bluetooth icon and the list and take a
	 * finger at their middle; so does the status page's Back that Skip leads to.
	 */
	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void refreshAndSkipTakeAFinger() throws Exception {
		// Opens the page in the same way as openPage, but on the native-graphics screen set by
		// this test's qualifiers.
		tap(activity, 1);
		idle(1000);
		tap(activity, 11);
		idle(1000);
		found(ToyLink.device("Toy i737", "00:11:22:33:44:01", false));
		Button refresh = button(181);
		// seen compares the window's pixel at the button's centre with the button's own centre
		// pixel, so a view drawn over it makes this false.
		assertTrue(Finger.seen(activity, refresh));
		tap(activity, refresh);
		assertEquals(List.of(), rows());
		found(ToyLink.device("Headset", "00:11:22:33:44:06", true));
		tapRow(0);
		// Waits for both the link and the button's return to clickable, since it is locked right
		// after the refresh above.
		waitFor(() -> BluetoothController.getInstance().socket != null && refresh.isClickable());
		assertTrue(Finger.seen(activity, refresh)); // now Skip
		tap(activity, refresh);
		assertNotNull(button(1102)); // the status page
		tap(activity, 1112);
		// The page shows the same Button instance again, so the Bluetooth page's views were kept
		// rather than rebuilt.
		assertSame(refresh, button(181));
	}

	/** The same on a landscape screen, which the root's portrait lock turns. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void refreshAndSkipTakeAFingerOnALandscapeScreen() throws Exception {
		// setUp's turn has already applied the root's orientation lock to these landscape
		// qualifiers before the same steps run.
		refreshAndSkipTakeAFinger();
	}

	/**
	 * Each tap gets a full second of main-looper time so the screen change finishes before the
	 * next touch lands.
	 */
	private void openPage(int vehicle) {
		tap(activity, 1);
		idle(1000);
		tap(activity, vehicle);
		idle(1000);
	}

	private void found(BluetoothDevice device) {
		activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		// Gives the main looper time to run the page's receiver and add the row.
		idle(50);
	}

	private List<String> rows() {
		// find returns the first shown ListView; names come from the adapter, so rows not yet laid
		// out still count.
		ListView list = find(activity.getWindow().getDecorView(), ListView.class, null);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((BluetoothDevice) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	private BluetoothSocket sharedSocket() throws Exception {
		// A device built just to obtain the socket, using ToyLink.SERIAL as the service UUID.
		return ToyLink.device("any", "00:00:00:00:00:00", true).createRfcommSocketToServiceRecord(ToyLink.SERIAL);
	}

	private void tapRow(int position) {
		// getChildAt counts only the list's current child views, so position is relative to the
		// first row on screen.
		tap(activity, find(activity.getWindow().getDecorView(), ListView.class, null).getChildAt(position));
		idle(200); // the list clicks once the row has shown pressed
	}

	private Button button(int tag) {
		// Returns null when no shown Button carries the tag, which tests use to assert that a
		// screen has gone.
		return find(activity.getWindow().getDecorView(), Button.class, tag);
	}
}
