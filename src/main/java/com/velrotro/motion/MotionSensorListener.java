package com.velrotro.motion;

/** Receives accelerometer readings (m/s², device axes). */
public interface MotionSensorListener {
	void onMotion(float x, float y, float z);
}
