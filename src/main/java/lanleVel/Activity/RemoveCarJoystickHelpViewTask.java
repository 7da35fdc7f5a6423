/*
 * Detaches the car joystick help view from contentFlipper, then nulls the field so later code sees
 * no view.
 */
package lanleVel.Activity;

final class RemoveCarJoystickHelpViewTask implements Runnable
{
	RemoveCarJoystickHelpViewTask(RootActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.contentFlipper.removeView(activity.carJoystickHelpView);
		activity.carJoystickHelpView = null;
	}

	final RootActivity activity;
}
