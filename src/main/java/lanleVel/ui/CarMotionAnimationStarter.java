/*
 * Starts a help row's frame animation when run; CarMotionHelpAdapter posts it 100 ms after binding
 * the row's drawable.
 */
package lanleVel.ui;

import android.graphics.drawable.AnimationDrawable;

final class CarMotionAnimationStarter implements Runnable {
	final CarMotionHelpAdapter adapter;
	private final AnimationDrawable animation;

	CarMotionAnimationStarter(CarMotionHelpAdapter adapter,
			AnimationDrawable animation) {
		this.adapter = adapter;
		this.animation = animation;
	}

	public final void run() {
		animation.start();
	}
}
