/*
 * Runnable that removes the help view from the activity's content flipper, then sets that field to
 * null.
 */
package lanleVel.Activity;

final class RemoveHelpViewTask implements Runnable
{
	RemoveHelpViewTask(RootActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.contentFlipper.removeView(activity.helpView);
		activity.helpView = null;
	}

	final RootActivity activity;
}
