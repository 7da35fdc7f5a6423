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
		// The view tag must be an Integer action code.
		int toolbar_action = ((Integer) view.getTag()).intValue();
		// Visibility 0 is VISIBLE. An open record list or save view blocks every action; 27 or 28
		// skips only the toast. An open replay view lets only 20 to 23 through.
		if ((activity.recordListView != null) && (activity.recordListView.getVisibility() == 0)) {
			if (toolbar_action != 27) {
				Toast.makeText(activity, "Please Close RECORD LIST First", Toast.LENGTH_SHORT).show();
			}
		} else if ((activity.saveView != null) && (activity.saveView.getVisibility() == 0)) {
			if (toolbar_action != 28) {
				Toast.makeText(activity, "Please Close SAVE YOUR RECORD First", Toast.LENGTH_SHORT).show();
			}
		} else if ((activity.replayView != null) && (activity.replayView.getVisibility() == 0)
				&& (toolbar_action != 20) && (toolbar_action != 21) && (toolbar_action != 22) && (toolbar_action != 23)) {
			Toast.makeText(activity, "RECORD Not Finished Yet", Toast.LENGTH_SHORT).show();
		} else {
			activity.onMenuAction(toolbar_action);
		}
	}
}
