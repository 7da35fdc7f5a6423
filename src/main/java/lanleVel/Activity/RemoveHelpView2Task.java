package lanleVel.Activity;

final class RemoveHelpView2Task implements Runnable
{
	RemoveHelpView2Task(RootActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.contentFlipper.removeView(activity.helpView2);
		activity.helpView2 = null;
	}

	final RootActivity activity;
}
