/*
 * Callback that receives each new throttle value from a drag.
 */
package lanleVel.view;

public interface ThrottleListener {
	void onValueChanged(int value);
}
