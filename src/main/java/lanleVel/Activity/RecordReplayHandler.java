package lanleVel.Activity;

import android.os.Handler;
import android.os.Message;

/** Shows RootActivity's replayed frames (what 1) on the game view and ends the replay (what 0). */
final class RecordReplayHandler extends Handler {
	final RootActivity activity;

	RecordReplayHandler(RootActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			activity.helicopterView.updateStatus(activity.replayFrame);
		}
		if (message.what == 0) {
			if (activity.helicopterView.flying) {
				activity.helicopterView.restore();
			}
		}
	}
}
