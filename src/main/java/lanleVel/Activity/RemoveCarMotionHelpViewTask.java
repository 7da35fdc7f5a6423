/*
 * Detaches the car motion help view from contentFlipper, then nulls the field so later code sees
 * no view.
 */
package lanleVel.Activity;

final class RemoveCarMotionHelpViewTask implements Runnable
{
	RemoveCarMotionHelpViewTask(RootActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.contentFlipper.removeView(activity.carMotionHelpView);
		activity.carMotionHelpView = null;
	}

	final RootActivity activity;
}
