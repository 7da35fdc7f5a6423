package lanleVel.util;

/**
 * State is 0 or 1. reset clears only the state, never the value.
 */
public final class DeviceInfo {
	private static int state = 0;
	private static int value = 0;
	
	public static void reset() {
		state = 0;
	}
	
	public static void setValue(int value) {
		DeviceInfo.value  = value;
	}
	
	public static void activate() {
		state = 1;
	}
	
	public static int getState() {
		return state;
	}
	
	public static int getValue() {
		return value;
	}
}
