package com.velrotro.config;

/** Input ranges of the sticks, in percent: pitch, yaw and trim 0..100 with centre 50, rotor 0..100. */
public final class StickLimits {
	public static final float pitchMin = 0;
	public static final float pitchMid = 50;
	public static final float pitchMax = 100;
	public static final float yawMin = 0;
	public static final float yawMid = 50;
	public static final float yawMax = 100;
	public static final float trimMin = 0;
	public static final float trimMid = 50;
	public static final float trimMax = 100;
	public static final float rotorMin = 0;
	public static final float rotorMax = 100;

	private StickLimits() {
	}
}
