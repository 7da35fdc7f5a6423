package lanleVel.ui;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ArrayAdapter;

/**
 * Starts one row's frame animation when the posted delay ends.
 */
final class AnimationStarter implements Runnable
{
	final ArrayAdapter adapter;
	private final AnimationDrawable ad;

	AnimationStarter(final HelpAdapter adapter, final AnimationDrawable ad) {
		this.adapter = adapter;
		this.ad = ad;
	}

	AnimationStarter(final HelpListAdapter adapter, final AnimationDrawable ad) {
		this.adapter = adapter;
		this.ad = ad;
	}

	@Override
	public final void run() {
		ad.start();
	}
}
