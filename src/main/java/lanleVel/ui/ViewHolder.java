/*
 * Caches a row's label and icon views in the row's tag, so MotionHelpAdapter can rebind recycled
 * rows without looking them up again.
 */
package lanleVel.ui;

import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
	TextView label;
	ImageView icon;
	final ArrayAdapter adapter;

	ViewHolder(final MotionHelpAdapter adapter) {
		this.adapter = adapter;
	}

	ViewHolder(final JoystickHelpAdapter adapter) {
		this.adapter = adapter;
	}
}
