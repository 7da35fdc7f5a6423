package lanleVel.callback;

/** Receives the value chosen on a knob or slider. */
public interface KnobCallback {
	void setValue(int value);
}
