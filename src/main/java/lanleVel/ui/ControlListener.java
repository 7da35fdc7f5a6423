package lanleVel.ui;

/**
 * Receives ControlView's paused flag, power level and joystick value.
 */
public interface ControlListener {
    void onStateChanged(boolean paused);

    void onLevelChanged(int level);

    void onDirectionChanged2(int value);
}
