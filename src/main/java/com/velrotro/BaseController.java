package com.velrotro;

import android.os.Handler;
import android.os.Looper;

import com.velrotro.motion.MotionSensorListener;

/**
 * Stick values and the send loop: start() sends a frame every FRAME_PERIOD ms on the main looper,
 * stop() ends it and sends the neutral frame. Tilt x steers yaw, tilt y pitch.
 */
public abstract class BaseController implements MotionSensorListener {
	public static final long FRAME_PERIOD = 50;

	public float rotorValue;
	public float pitchValue;
	public float yawValue;
	public float trimerValue;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frameTask = new Runnable() {
		public void run() {
			sendFrame();
			handler.postDelayed(this, FRAME_PERIOD);
		}
	};

	public void start() {
		handler.removeCallbacks(frameTask);
		handler.post(frameTask);
	}

	public void stop() {
		handler.removeCallbacks(frameTask);
		sendReset();
	}

	protected void clearValues() {
		rotorValue = 0;
		pitchValue = 0;
		yawValue = 0;
		trimerValue = 0;
	}

	public void resetFlags() {
	}

	@Override
	public void onMotion(float x, float y, float z) {
		setYawFromTilt(x);
		setPitchFromTilt(y);
	}

	public abstract int computeDirection(float tiltX, float tiltY);

	public abstract void updateRotorOffset();

	public abstract void setPitchFromTilt(float tilt);

	public abstract void reset();

	public abstract void setPitch(float percent);

	public abstract void sendReset();

	public abstract void sendFrame();

	public abstract void setYawFromTilt(float tilt);

	public abstract void setYaw(float angle);

	public abstract void setRotor(float value);

	public abstract void setTrimer(float value);

	public abstract int axisZone(float value);
}
