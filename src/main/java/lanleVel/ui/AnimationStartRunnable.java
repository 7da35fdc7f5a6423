package lanleVel.ui;

import android.graphics.drawable.AnimationDrawable;

/**
 * Starts a row's gesture animation when run from a Handler post.
 */
final class AnimationStartRunnable implements Runnable {
	final HelpAdapter2 adapter;
	private final AnimationDrawable animation;

	AnimationStartRunnable(HelpAdapter2 adapter,
			AnimationDrawable animation) {
		this.adapter = adapter;
		this.animation = animation;
	}

	public final void run() {
		animation.start();
	}
}
