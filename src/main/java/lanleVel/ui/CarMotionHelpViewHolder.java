package lanleVel.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's label and icon so a reused row skips the lookups.
 */
final class CarMotionHelpViewHolder {
	final CarMotionHelpAdapter adapter;
	
	CarMotionHelpViewHolder(CarMotionHelpAdapter adapter) {		
		this.adapter = adapter;
	}

	TextView label;
    ImageView icon;
}
