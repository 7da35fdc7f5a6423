/*
 * Keeps one global sound on/off flag, false until setEnabled changes it.
 */
package lanleVel.util;

public final class SoundManager {
	public static boolean enabled = false;

	public static void setEnabled(boolean enabled) {
		SoundManager.enabled = enabled;
	}
	
	public static boolean isEnabled() {
		return enabled;
	}
}
