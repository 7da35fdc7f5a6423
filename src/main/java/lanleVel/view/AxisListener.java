package lanleVel.view;

/**
 * Each change delivers one y value; release is reported by a separate call with no value.
 */
public interface AxisListener{
	public abstract void onAxisChanged(float yValue);
	public abstract void onAxisReleased();
}
