/*
 * Callback interface passing one float level to onLevelChanged.
 */
package lanleVel.view;

public interface LevelListener {
	void onLevelChanged(float level);
}
