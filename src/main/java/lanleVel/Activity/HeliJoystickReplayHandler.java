/*
 * Moves JoystickActivity's controls into and out of playback. Message 1 drives the throttle and
 * direction views from replayFrame, and message 0 restores the default throttle and re-enables the
 * sticks.
 */
package lanleVel.Activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import lanleVel.constant.CommandConstants;

final class HeliJoystickReplayHandler extends Handler {
	final JoystickActivity activity;

	 HeliJoystickReplayHandler(JoystickActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void handleMessage(Message message) {
		// Playback start: closes the record list, sets suppressCallback on both sticks and shows
		// the current record.
		if (message.what == 1) {
			activity.onClose();
			if (!activity.bottomMenuHidden) {
				activity.toggleBottomMenu();
      }
			activity.throttleView.suppressCallback = true;
			activity.directionView.suppressCallback = true;
			// replayFrame holds rotor as a 0..255 byte value; this rescales it to a percent for
			// the throttle view, e.g. 127.5 becomes 50, and overwrites the field.
			activity.replayFrame.rotor
					 = ((activity.replayFrame.rotor * 100f) / 255f);
			activity.throttleView.setThrottle(activity.replayFrame.rotor);
			activity.directionView.setVerticalValue(activity.replayFrame.pitch);
			activity.directionView.setHorizontalValue(activity.replayFrame.yaw);
		}

		// Playback finished: the record list is hidden and the sticks report changes again.
		if (message.what == 0) {
			activity.throttleView.setThrottle(CommandConstants.DEFAULT_THROTTLE);
			activity.throttleView.suppressCallback = false;
			activity.directionView.suppressCallback = false;
			activity.recordListView.setVisibility(View.INVISIBLE);
			if (activity.bottomMenuHidden) {
				activity.toggleBottomMenu();

			}
		}

  }
}
