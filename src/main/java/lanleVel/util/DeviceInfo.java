package lanleVel.util;

/**
 * Mode is 0 or 1. resetMode clears only the mode, never the device type.
 */
public final class DeviceInfo {
	private static int mode = 0;
	private static int deviceType = 0;
	
	public static void resetMode() {
		mode = 0;
	}
	
	public static void setDeviceType(int deviceType) {
		DeviceInfo.deviceType  = deviceType;
	}
	
	public static void setMode() {
		mode = 1;
	}
	
	public static int getMode() {
		return mode;
	}
	
	public static int getDeviceType() {
		return deviceType;
	}
}
