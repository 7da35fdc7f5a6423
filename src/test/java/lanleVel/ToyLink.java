package lanleVel;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.velrotro.bluetooth.BluetoothController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothDevice;

/** Test helper: a shadowed toy on the other end of the app's RFCOMM link; it records what the app writes. */
public final class ToyLink {
	public static final UUID SERIAL = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	public final BluetoothSocket socket;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();

	private ToyLink(BluetoothSocket socket) {
		this.socket = socket;
		final InputStream sink = shadowOf(socket).getOutputStreamSink();
		Thread drain = new Thread(() -> {
			byte[] buffer = new byte[256];
			try {
				int count;
				while ((count = sink.read(buffer)) > 0) {
					synchronized (received) {
						received.write(buffer, 0, count);
					}
				}
			} catch (IOException e) {
			}
		});
		drain.setDaemon(true);
		drain.start();
	}

	/** A bonded toy with this name, as the phone's radio would list it. */
	public static BluetoothDevice device(String name, String address, boolean bonded) {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		shadowOf(device).setBondState(bonded ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE);
		return device;
	}

	/** Opens the app's link to a toy directly, as BluetoothConnector does after a tap. */
	public static ToyLink open(String name) throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
		BluetoothSocket socket = device(name, "00:11:22:33:44:55", true).createRfcommSocketToServiceRecord(SERIAL);
		socket.connect();
		BluetoothController.getInstance().open(socket);
		return new ToyLink(socket);
	}

	/** Waits until the drain thread has nothing more to copy, then returns all bytes the toy has received so far. */
	public byte[] received() throws InterruptedException {
		settle();
		synchronized (received) {
			return received.toByteArray();
		}
	}

	public void clear() throws InterruptedException {
		settle();
		synchronized (received) {
			received.reset();
		}
	}

	private void settle() throws InterruptedException {
		int before;
		int after = -1;
		do {
			before = after;
			Thread.sleep(100);
			synchronized (received) {
				after = received.size();
			}
		} while (after != before);
	}

	/** What the toy sends back to the phone. */
	public void send(int... bytes) throws IOException {
		OutputStream feeder = shadowOf(socket).getInputStreamFeeder();
		for (int b : bytes) {
			feeder.write(b);
		}
		feeder.flush();
	}
}
