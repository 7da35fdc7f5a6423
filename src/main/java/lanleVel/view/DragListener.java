package lanleVel.view;

/**
 * This callback receives the vertical and horizontal values of a drag as floats.
 */
public interface DragListener {
	void onDragged(float vertical, float horizontal);
}
