package lanleVel.config;

/** Value ranges: rotor (MIN..MAX), throttle slider (THROTTLE_MIN..THROTTLE_MAX) and steering knob (0..KNOB_MAX). */
public final class RotorRange {
	public static final int MIN = 0;
	public static final int MAX = 255;
	public static final int THROTTLE_MIN = 0;
	public static final int THROTTLE_MAX = 100;
	public static final int KNOB_MAX = 100;
}
