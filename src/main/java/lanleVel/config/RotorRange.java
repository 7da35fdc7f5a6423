package lanleVel.config;

/** Value ranges: rotor (MIN..MAX), throttle slider (min..max) and steering knob (0..KNOB_MAX). */
public final class RotorRange {
	public static final int MIN = 0;
	public static final int MAX = 255;
	public static final int min = 0;
	public static final int max = 100;
	public static final int KNOB_MAX = 100;
}
