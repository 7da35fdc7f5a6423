package lanleVel.view;

/** Receives the rotor level set by RotorTouchView. */
public interface RotorSender {
	void setPower(int level);
}
