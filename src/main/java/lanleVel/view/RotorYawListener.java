package lanleVel.view;

/**
 * This callback receives a changed position as vertical and horizontal floats.
 */
public interface PositionListener2 {
	void onPositionChanged(float vertical, float horizontal);
}
