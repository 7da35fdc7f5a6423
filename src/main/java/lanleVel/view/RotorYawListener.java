package lanleVel.view;

/**
 * This callback receives a changed position as vertical (rotor) and horizontal (yaw) floats.
 */
public interface RotorYawListener {
	void onPositionChanged(float vertical, float horizontal);
}
