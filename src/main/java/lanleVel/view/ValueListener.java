/*
 * Callback interface passing a single float value to onValueChanged.
 */
package lanleVel.view;

public interface ValueListener {
	void onValueChanged(float value);
}
