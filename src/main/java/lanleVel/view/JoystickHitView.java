/*
 * Sets this view's background from a level and a type. Type 2 uses one set of six overlay
 * drawables and type 1 another, with higher levels picking lower-numbered resources. Level 6
 * clears the background, and any other level or type leaves it unchanged.
 */
package lanleVel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.icess.Activity.R;

/**
 * Shows a hit overlay as background, chosen by level and type.
 */
public class JoystickHitView extends View {

	public JoystickHitView(Context context) {
		super(context);
	}

	public JoystickHitView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Levels 0 to 5 map to the sixth down to the first drawable of the chosen set, so level 0
	 * shows the sixth and level 5 the first.
	 */
	public final void updateHitBackground(int level, int type) {
		if (type == 2) {
			switch (level) {
			case 0:
				setBackgroundDrawable(getResources().getDrawable(R.drawable.joy_hit6));
				break;
			case 1:
				setBackgroundDrawable(getResources().getDrawable(R.drawable.joy_hit5));
				break;
			case 2:
				setBackgroundDrawable(getResources().getDrawable(R.drawable.joy_hit4));
				break;
			case 3:
				setBackgroundDrawable(getResources().getDrawable(R.drawable.joy_hit3));
				break;
			case 4:
				setBackgroundDrawable(getResources().getDrawable(R.drawable.joy_hit2));
				break;
			case 5:
				setBackgroundDrawable(getResources().getDrawable(R.drawable.joy_hit1));
				break;
			case 6:
				// Passing null removes the background entirely.
				setBackgroundDrawable(null);
				break;
			}
		} else if (type == 1) {
			switch (level) {
			case 0:
				setBackgroundDrawable(getResources().getDrawable(R.drawable.hit6));
				break;
			case 1:
				setBackgroundDrawable(getResources().getDrawable(R.drawable.hit5));
				break;
			case 2:
				setBackgroundDrawable(getResources().getDrawable(R.drawable.hit4));
				break;
			case 3:
				setBackgroundDrawable(getResources().getDrawable(R.drawable.hit3));
				break;
			case 4:
				setBackgroundDrawable(getResources().getDrawable(R.drawable.hit2));
				break;
			case 5:
				setBackgroundDrawable(getResources().getDrawable(R.drawable.hit1));
				break;
			case 6:
				setBackgroundDrawable(null);
				break;
			}
		}
	}
}
