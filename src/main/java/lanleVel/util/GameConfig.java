/*
 * Lazily creates one shared GameConfig on the first getInstance call; it holds six package-visible
 * int values.
 */
package lanleVel.util;

public final class GameConfig {
	private static GameConfig instance;
	int first=1;
	int second=2;
	int third=3;
	int fourth=4;
	int fifth=1;
	int sixth=2;
	private GameConfig() {
		
	}

	public static GameConfig getInstance() {
		if (instance == null) instance = new GameConfig();
		return instance;
	}
}
