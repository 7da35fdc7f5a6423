package lanleVel.util;

/**
 * State is 0 or 1. resetMode clears only the state, never the value.
 */
public final class DeviceInfo {
	private static int state = 0;
	private static int value = 0;
	
	public static void resetMode() {
		state = 0;
	}
	
	public static void setType(int value) {
		DeviceInfo.value  = value;
	}
	
	public static void setMode() {
		state = 1;
	}
	
	public static int getType() {
		return state;
	}
	
	public static int getDeviceType() {
		return value;
	}
}
