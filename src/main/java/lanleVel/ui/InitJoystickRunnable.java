/*
 * Runnable posted with an 800 ms delay by ControlView.buildLayout; it calls initJoystick on that
 * view.
 */
package lanleVel.ui;

final class InitJoystickRunnable implements Runnable {
    final ControlView controlView;

    InitJoystickRunnable(ControlView control) {
        controlView = control;
    }

    @Override
    public final void run() {
        controlView.initJoystick();
    }
}
