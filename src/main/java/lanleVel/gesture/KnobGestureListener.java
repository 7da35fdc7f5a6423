package lanleVel.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import lanleVel.callback.KnobCallback;
import lanleVel.config.RotorRange;

/** Turns horizontal scrolls into a knob value 0..RotorRange.KNOB_MAX (starting at 60). */
public final class KnobGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final KnobCallback callback;
	private boolean enabled;
	private double value = 60;

	public KnobGestureListener(KnobCallback callback) {
		this.callback = callback;
	}

	public void enable() {
		enabled = true;
	}

	public void reset() {
		value = 60;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return enabled;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (!enabled)
			return false;
		// Same rate as ThrottleView: 300 px of drag moves half the range.
		value = Math.max(0, Math.min(RotorRange.KNOB_MAX, value - distanceX / 300 * RotorRange.KNOB_MAX * 0.5));
		callback.setValue((int) Math.round(value));
		return true;
	}
}
