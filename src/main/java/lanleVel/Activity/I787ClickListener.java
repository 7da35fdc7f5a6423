package lanleVel.Activity;

import android.view.View;
import android.widget.Toast;

/** Tagged-button clicks of JoystickI787Activity; an open panel can block the action. */
final class I787ClickListener implements View.OnClickListener {
	final JoystickI787Activity activity;

	I787ClickListener(JoystickI787Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int id = ((Integer) view.getTag()).intValue();
		// An open record list or save view blocks every action, 27 or 28
		// skipping only the toast. An open recording view lets only 20 to 23 through.
		if ((activity.recordListView != null) && (activity.recordListView.getVisibility() == View.VISIBLE)) {
			if (id != 27) {
				Toast.makeText(activity, "Please Close RECORD LIST First", Toast.LENGTH_SHORT).show();
			}
		} else if ((activity.saveView != null) && (activity.saveView.getVisibility() == View.VISIBLE)) {
			if (id != 28) {
				Toast.makeText(activity, "Please Close SAVE YOUR RECORD First", Toast.LENGTH_SHORT).show();
			}
		} else if ((activity.recordFlashView != null) && (activity.recordFlashView.getVisibility() == View.VISIBLE)
				&& (id != 20) && (id != 21) && (id != 22) && (id != 23)) {
			Toast.makeText(activity, "RECORD Not Finished Yet", Toast.LENGTH_SHORT).show();
		} else {
			activity.handleAction(id);
		}
	}
}
