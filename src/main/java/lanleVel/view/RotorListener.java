/*
 * Receives rotor-area press start, press end and sideways swipe direction.
 */
package lanleVel.view;

public interface RotorListener {

	public void onRotorTouchDown();
	public void onRotorTouchUp();
	
	/**
	 * 
	 * @param direction
	 *            UNCHANGED=0;LEFT=1;RIGHT=2;
	 */
	public void onDirectionChanged(int direction);

}
