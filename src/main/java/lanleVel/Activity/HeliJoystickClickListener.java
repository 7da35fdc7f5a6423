/*
 * Routes taps on the joystick screen's buttons to JoystickActivity.handleAction, using each view's
 * tag as the action code. While one of the record overlays is open, taps are refused instead.
 */
package lanleVel.Activity;

import android.view.View;
import android.widget.Toast;

final class HeliJoystickClickListener
	implements View.OnClickListener {
		final JoystickActivity activity;

	HeliJoystickClickListener(JoystickActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onClick(View view) {
		// Every clickable view must carry an Integer tag; a missing or differently typed tag makes
		// this cast throw.
		int action = ((Integer) view.getTag()).intValue();
		// An open record list or save view blocks every action; 27 or 28 skips only the toast.
		// An open recording view lets only 20 to 23 through.
		if ((activity.recordListView != null) && (activity.recordListView.getVisibility() == View.VISIBLE)) {
			if (action != 27) {
				Toast.makeText(activity, "Please Close RECORD LIST First", Toast.LENGTH_SHORT).show();
			}
		} else if ((activity.saveView != null) && (activity.saveView.getVisibility() == View.VISIBLE)) {
			if (action != 28) {
				Toast.makeText(activity, "Please Close SAVE YOUR RECORD First", Toast.LENGTH_SHORT).show();
			}
		} else if ((activity.recordFlashView != null) && (activity.recordFlashView.getVisibility() == View.VISIBLE)
				&& (action != 20) && (action != 21) && (action != 22) && (action != 23)) {
			Toast.makeText(activity, "RECORD Not Finished Yet", Toast.LENGTH_SHORT).show();
		} else {
			// Reached only when no overlay is open, or when the recording view is open and the
			// action is 20 to 23.
			activity.handleAction(action);
		}
	}
}
