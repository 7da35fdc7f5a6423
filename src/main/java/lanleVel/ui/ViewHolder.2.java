package lanleVel.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's label and icon. It is kept as the row view's tag, which lets recycled rows reuse
 * it.
 */
final class ViewHolder
{

    ViewHolder(HelpListAdapter helpadapter)
    {
        owner = helpadapter;
    }

    TextView label;
    ImageView icon;
    final HelpListAdapter owner;
}
