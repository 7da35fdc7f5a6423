/*
 * Holds a row's label and icon views, so CarJoystickHelpAdapter can rebind a recycled row without
 * searching it again.
 */
package lanleVel.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class CarJoystickHelpViewHolder {
    final CarJoystickHelpAdapter adapter;
    TextView label;
    ImageView icon;

    CarJoystickHelpViewHolder(CarJoystickHelpAdapter adapter) {
        this.adapter = adapter;
    }
}
