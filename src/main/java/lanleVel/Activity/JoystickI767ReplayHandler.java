package lanleVel.Activity;

import android.os.Handler;
import android.os.Message;

import lanleVel.constant.CommandConstants;

/** Replay handler of JoystickI767Activity: 1 shows replayFrame on the sticks, 0 ends the replay. */
final class JoystickI767ReplayHandler extends Handler {
	final JoystickI767Activity activity;

	JoystickI767ReplayHandler(JoystickI767Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			// The record list closes as the replay starts, so Stop is not blocked by it.
			activity.onClose();
			activity.fourChannelView.suppressCallback = true;
			activity.directionView.suppressCallback = true;
			// The recorded rotor byte 0..255 is shown as throttle percent.
			activity.fourChannelView.setVerticalValue(activity.replayFrame.rotor * 100f / 255f);
			activity.directionView.setVerticalValue(activity.replayFrame.pitch);
			activity.directionView.setHorizontalValue(activity.replayFrame.yaw);
		}
		if (message.what == 0) {
			activity.fourChannelView.setVerticalValue(CommandConstants.DEFAULT_THROTTLE);
			activity.directionView.setVerticalValue(CommandConstants.VERTICAL_DEFAULT);
			activity.directionView.setHorizontalValue(0);
			activity.fourChannelView.suppressCallback = false;
			activity.directionView.suppressCallback = false;
			activity.joystickView.setTouchBlocked(false);
		}
	}
}
