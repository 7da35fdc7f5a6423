/*
 * Receives each position change as a float, plus a valueless reset.
 */
package lanleVel.view;

public interface PositionListener{
	public abstract void onPositionChanged(float positionValue);
	public abstract void onPositionReset();
}
