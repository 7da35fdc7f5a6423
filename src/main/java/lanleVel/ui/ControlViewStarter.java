package lanleVel.ui;

/**
 * Posted 800 ms after ControlView.buildLayout to create the joystick.
 */
final class ControlViewStarter implements Runnable {
    final ControlView controlView;

    ControlViewStarter(ControlView control) {
        controlView = control;
    }

    @Override
    public final void run() {
        controlView.initJoystick();
    }
}
