package com.velrotro.device;

import java.util.Map;

/** Called on the main thread with what the toy sends back, and when the link is lost. */
public interface DeviceDataListener {
	void onReceiveData(Map map);

	void onDisconnect();
}
