/*
 * Singleton accelerometer source with one listener. bind must come before start; it drops any
 * current registration, then stores the sensor manager and listener. Readings come at the game
 * rate on the main thread, since registerListener is called without a handler.
 */
package com.velrotro.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** The accelerometer, handed to one bound listener. */
public final class MotionSensor implements SensorEventListener {
	private static MotionSensor instance;
	private SensorManager sensorManager;
	private MotionSensorListener listener;

	public static synchronized MotionSensor getInstance() {
		if (instance == null) {
			instance = new MotionSensor();
		}
		return instance;
	}

	public MotionSensor bind(Context context, MotionSensorListener listener) {
		// Unregisters the old registration so a rebind does not leave it delivering.
		stop();
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		this.listener = listener;
		return this;
	}

	public void start() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// On a device without an accelerometer, start does nothing and no readings arrive.
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		// Before any bind there is nothing to unregister.
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Indexes 0, 1 and 2 are the x, y and z acceleration.
		listener.onMotion(event.values[0], event.values[1], event.values[2]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
