/*
 * Runnable that hides the owning activity's options panel by making it invisible with the
 * options_bg1 background drawable.
 */
package lanleVel.Activity;

import android.view.View;

import com.icess.Activity.R;

final class HideOptionsPageTask implements Runnable
{
	HideOptionsPageTask(RootActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.optionsView.setPanelVisibility(View.INVISIBLE, R.drawable.options_bg1);
	}

	final RootActivity activity;
}
