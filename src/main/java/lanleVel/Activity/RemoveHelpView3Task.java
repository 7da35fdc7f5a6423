package lanleVel.Activity;

final class RemoveHelpView3Task implements Runnable
{
	RemoveHelpView3Task(RootActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.contentFlipper.removeView(activity.helpView3);
		activity.helpView3 = null;
	}

	final RootActivity activity;
}
