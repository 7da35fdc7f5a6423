/*
 * A Runnable that a row adapter can post to a Handler to start a frame animation later. run uses
 * only the stored AnimationDrawable and calls start on it.
 */
package lanleVel.ui;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ArrayAdapter;

final class AnimationStarter implements Runnable
{
	final ArrayAdapter adapter;
	private final AnimationDrawable animation;

	AnimationStarter(final MotionHelpAdapter adapter, final AnimationDrawable animation) {
		this.adapter = adapter;
		this.animation = animation;
	}

	AnimationStarter(final JoystickHelpAdapter adapter, final AnimationDrawable animation) {
		this.adapter = adapter;
		this.animation = animation;
	}

	@Override
	public final void run() {
		animation.start();
	}
}
