package lanleVel.ui;

import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's label and icon views, kept as the row view's tag.
 */
final class ViewHolder
{
	TextView labelView;
	ImageView iconView;
	final ArrayAdapter owner;

	ViewHolder(final HelpAdapter adapter) {
		owner = adapter;
	}

	ViewHolder(final HelpListAdapter adapter) {
		owner = adapter;
	}
}
