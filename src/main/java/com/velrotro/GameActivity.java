/*
 * A base activity that ties a game screen to the shared Bluetooth link, the accelerometer and a
 * controller's send loop. onResume registers it with DeviceManager and restarts the sensor if
 * startSensor was called earlier. onPause unregisters it, stops the sensor and, when the motion
 * listener is a BaseController, ends that controller's loop, which sends its neutral frame.
 * Inbound data and link loss arrive through onReceiveData and onDisconnect, which forward to
 * onDataReceived and onConnectionFailed, empty hooks that subclasses override.
 */
package com.velrotro;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.velrotro.bluetooth.BluetoothController;
import com.velrotro.device.DeviceDataListener;
import com.velrotro.device.DeviceManager;
import com.velrotro.motion.MotionSensor;
import com.velrotro.motion.MotionSensorListener;

import java.util.Map;

/**
 * Base of the game screens. initGame stands in for onCreate (orientation 1 portrait, 2 landscape);
 * tilt readings go through onTilt to motionListener.
 */
public class GameActivity extends Activity implements DeviceDataListener {
	/**
	 * Must be set before startGame, stopGame or refreshState, which use it without a null check.
	 */
	public BaseController gameController;
	public MotionSensorListener motionListener;
	public boolean connected;
	/**
	 * Set by startSensor and never cleared here, so from then on every onResume restarts the
	 * sensor and every onPause stops it.
	 */
	private boolean sensorOn;
	private boolean sensorLocked;

	protected void initGame(Bundle savedInstanceState, int orientation, String name) {
		super.onCreate(savedInstanceState);
		// Any value other than ORIENTATION_PORTRAIT, including 0, selects landscape.
		setRequestedOrientation(orientation == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setTitle(name);
		// Volume keys then adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public void startGame() {
		gameController.start();
	}

	public void stopGame() {
		gameController.stop();
	}

	/** Sends the toy one frame of the controller's current state; a running send loop goes on. */
	public void refreshState() {
		gameController.sendFrame();
	}

	public void startSensor() {
		sensorOn = true;
		// bind first stops any earlier registration, so calling startSensor again from onResume
		// does not register the sensor twice.
		MotionSensor.getInstance().bind(this, new MotionSensorListener() {
			@Override
			public void onMotion(float x, float y, float z) {
				onTilt(x, y, z);
			}
		}).start();
	}

	public void setSensorLocked(boolean locked) {
		sensorLocked = locked;
	}

	public void onTilt(float x, float y, float z) {
		// While locked, readings are dropped, not queued; when unlocked, motionListener must be
		// non-null.
		if (!sensorLocked) {
			motionListener.onMotion(x, y, z);
		}
	}

	public void onConnectionFailed() {
	}

	public void onDataReceived(Map map) {
	}

	public void refreshControls() {
	}

	public void handleVolumeKey(int keyCode) {
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Any key code other than VOLUME_UP lowers the volume; onKeyDown only passes the two
		// volume keys.
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, keyCode == KeyEvent.KEYCODE_VOLUME_UP
				? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			handleVolumeKey(keyCode);
			// Returning true consumes the key, so the default volume handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onReceiveData(Map map) {
		onDataReceived(map);
	}

	@Override
	public void onDisconnect() {
		connected = false;
		onConnectionFailed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Derived from whether the shared link holds a socket; BluetoothController.close sets it
		// to null.
		connected = BluetoothController.getInstance().socket != null;
		DeviceManager.getInstance().registerListener(this);
		if (sensorOn) {
			startSensor();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		DeviceManager.getInstance().unregisterListener(this);
		if (sensorOn) {
			MotionSensor.getInstance().stop();
			// Only a BaseController listener has a send loop to end; gameController is stopped
			// here only when it is also the motion listener.
			if (motionListener instanceof BaseController) {
				((BaseController) motionListener).stop();
			}
		}
	}
}
