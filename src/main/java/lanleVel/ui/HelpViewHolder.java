package lanleVel.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's label and image so a reused row skips the lookups.
 */
final class HelpViewHolder {
	final HelpAdapter2 adapter;
	
	HelpViewHolder(HelpAdapter2 adapter) {		
		this.adapter = adapter;
	}

	TextView label;
    ImageView image;
}
