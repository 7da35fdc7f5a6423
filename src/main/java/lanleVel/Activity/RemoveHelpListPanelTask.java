/*
 * Runnable that removes the help list panel from the activity's content flipper, then sets that
 * field to null.
 */
package lanleVel.Activity;

final class RemoveHelpListPanelTask implements Runnable
{
	RemoveHelpListPanelTask(RootActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.contentFlipper.removeView(activity.helpListPanel);
		activity.helpListPanel = null;
	}

	final RootActivity activity;
}
