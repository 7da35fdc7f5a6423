package lanleVel.ui;

/**
 * Receives ControlView's flying flag, power level and joystick value.
 */
public interface ControlListener {
    void onStateChanged(boolean flying);

    void onLevelChanged(int level);

    void onJoystickValueChanged(int value);
}
