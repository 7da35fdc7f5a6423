package lanleVel.view;

/**
 * Each change delivers one offset value; release is reported by a separate call with no value.
 */
public interface AxisListener{
	public abstract void onAxisChanged(float offset);
	public abstract void onAxisReleased();
}
