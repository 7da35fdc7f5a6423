package lanleVel.view;

/**
 * This callback receives the x and y of a drag as floats.
 */
public interface DragListener {
	void onDragged(float x, float y);
}
