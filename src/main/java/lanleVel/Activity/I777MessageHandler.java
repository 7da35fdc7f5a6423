/*
 * Mirrors recorded frames onto JoystickI777Activity's stick views. Message 1 raises
 * suppressCallback on both views and moves them to replayFrame's values. Message 0 puts them back
 * at their rest values, lowers the flags and clears touchBlocked. Other what codes are ignored.
 */
package lanleVel.Activity;

import android.os.Handler;
import android.os.Message;

import lanleVel.constant.CommandConstants;

/** Replay handler of JoystickI777Activity: 1 shows replayFrame on the sticks, 0 ends the replay. */
final class I777MessageHandler extends Handler {
	final JoystickI777Activity activity;

	I777MessageHandler(JoystickI777Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			// Raised before the sticks move, so each move below runs with suppressCallback already
			// true.
			activity.throttleView.suppressCallback = true;
			activity.directionView.suppressCallback = true;
			// The recorded rotor byte 0..255 is shown as throttle percent.
			activity.throttleView.setThrottle(activity.replayFrame.rotor * 100f / 255f);
			activity.directionView.setVerticalValue(activity.replayFrame.pitch);
			activity.directionView.setHorizontalValue(activity.replayFrame.yaw);
		}
		if (message.what == 0) {
			// Rest values are throttle DEFAULT_THROTTLE, vertical VERTICAL_DEFAULT and horizontal
			// 0.
			activity.throttleView.setThrottle(CommandConstants.DEFAULT_THROTTLE);
			activity.directionView.setVerticalValue(CommandConstants.VERTICAL_DEFAULT);
			activity.directionView.setHorizontalValue(0);
			// Lowered only after the reset moves, so those also run with the flag true.
			activity.throttleView.suppressCallback = false;
			activity.directionView.suppressCallback = false;
			activity.joystickView.touchBlocked = false;
		}
	}
}
