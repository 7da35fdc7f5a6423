package lanleVel.util;

/** Called once before a view reads the display; nothing needs preparing. */
public final class UiSetup {

	public static void init() {
	}
}
