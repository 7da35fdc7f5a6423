/*
 * Singleton relay: callers on any thread, such as the reader, the writer and the connector, call
 * dispatch or notifyDisconnect, which post to the main looper, so listeners run on the main
 * thread. Listeners sit in a copy-on-write list, so registering or unregistering during delivery
 * does not disturb a loop in progress.
 */
package com.velrotro.device;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands decoded inbound data and link loss to the registered listeners on the main thread. */
public final class DeviceManager {
	private static DeviceManager instance;
	private final List<DeviceDataListener> listeners = new CopyOnWriteArrayList<DeviceDataListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized DeviceManager getInstance() {
		if (instance == null) {
			instance = new DeviceManager();
		}
		return instance;
	}

	public void registerListener(DeviceDataListener listener) {
		// Registering twice is ignored, so repeated onResume calls do not duplicate deliveries.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterListener(DeviceDataListener listener) {
		listeners.remove(listener);
	}

	public void dispatch(final Map map) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The list is read when the task runs, not when it is posted: a listener removed
				// in between gets nothing.
				for (DeviceDataListener listener : listeners) {
					listener.onReceiveData(map);
				}
			}
		});
	}

	public void notifyDisconnect() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (DeviceDataListener listener : listeners) {
					listener.onDisconnect();
				}
			}
		});
	}
}
