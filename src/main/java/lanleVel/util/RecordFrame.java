package lanleVel.util;

/** One recorded control frame, as FlightController stores and replays it. */
public class RecordFrame {
	public float rotor;
	public float pitch;
	public float yaw;
	public float trimer;
	public float pitchFlag;
	public float yawFlag;
	public float trimerFlag;
	public int direction;
	public float flagOne;
	public float flagTwo;
	public float flagFour;
}
