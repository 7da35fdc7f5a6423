package lanleVel.view;

/**
 * This callback receives a changed position as x and y floats.
 */
public interface PositionListener2 {
	void onPositionChanged(float x, float y);
}
