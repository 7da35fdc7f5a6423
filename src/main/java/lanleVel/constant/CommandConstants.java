package lanleVel.constant;

/** Values shared by the controller, the sticks and the replay handlers. */
public final class CommandConstants {
	public static final float pitchFlagNone = 0;
	public static final float pitchFlagNegative = 1;
	public static final float pitchFlagPositive = 2;
	public static final float yawFlagNone = 0;
	public static final float yawFlagNegative = 1;
	public static final float yawFlagPositive = 2;
	public static final float trimFlagNone = 0;
	public static final float trimFlagNegative = 1;
	public static final float trimFlagPositive = 2;
	public static final float pitchStickMin = 0;
	public static final float pitchStickMid = 50;
	public static final float pitchStickMax = 100;
	public static final float rotorOffsetNegative = -5;
	public static final float rotorOffsetPositive = 5;
	public static final int defaultFightMode = 0;
	public static final int defaultMatch = 1;
	public static final float defaultAux = 0;
	/** Where the throttle rests after a stop or a replay. */
	public static final float DEFAULT_THROTTLE = 0;
	/** Where the direction stick's vertical axis rests. */
	public static final float VERTICAL_DEFAULT = 0;

	private CommandConstants() {
	}
}
