/*
 * Wraps one row's AnimationDrawable in a Runnable that CarJoystickHelpAdapter.getView posts 100 ms
 * after binding the row, and run starts it on the Handler's thread.
 */
package lanleVel.ui;

import android.graphics.drawable.AnimationDrawable;

/**
 * Posted from CarJoystickHelpAdapter.getView to start one row's frame animation.
 */
final class CarJoystickAnimationStarter implements Runnable {
    private final AnimationDrawable animation;
    final CarJoystickHelpAdapter adapter;

    CarJoystickAnimationStarter(CarJoystickHelpAdapter adapter, AnimationDrawable animation) {
        this.adapter = adapter;
        this.animation = animation;
    }

    @Override
    public final void run() {
        // A new starter is posted on every bind, so a recycled row's animation may receive several
        // start calls.
        animation.start();
    }
}
