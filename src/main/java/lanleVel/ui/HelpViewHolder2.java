package lanleVel.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's label and icon, stored in the row view's tag.
 */
final class HelpViewHolder2 {
    final HelpAdapter3 owner;
    TextView label;
    ImageView icon;

    HelpViewHolder2(HelpAdapter3 helpAdapter) {
        owner = helpAdapter;
    }
}
