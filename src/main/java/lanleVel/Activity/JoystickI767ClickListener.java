package lanleVel.Activity;

import android.view.View;
import android.widget.Toast;

/** Tagged-button clicks of JoystickI767Activity; an open panel can block the action. */
final class JoystickI767ClickListener implements View.OnClickListener {
	final JoystickI767Activity activity;

	JoystickI767ClickListener(JoystickI767Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int id = ((Integer) view.getTag()).intValue();
		// Visibility 0 is VISIBLE. An open record list or save panel blocks every action, 27 or 28
		// skipping only the toast. An open replay panel lets only 20 to 23 through.
		if ((activity.recordPanel != null) && (activity.recordPanel.getVisibility() == 0)) {
			if (id != 27) {
				Toast.makeText(activity, "Please Close RECORD LIST First", Toast.LENGTH_SHORT).show();
			}
		} else if ((activity.savePanel != null) && (activity.savePanel.getVisibility() == 0)) {
			if (id != 28) {
				Toast.makeText(activity, "Please Close SAVE YOUR RECORD First", Toast.LENGTH_SHORT).show();
			}
		} else if ((activity.replayPanel != null) && (activity.replayPanel.getVisibility() == 0)
				&& (id != 20) && (id != 21) && (id != 22) && (id != 23)) {
			Toast.makeText(activity, "RECORD Not Finished Yet", Toast.LENGTH_SHORT).show();
		} else {
			activity.handleAction(id);
		}
	}
}
