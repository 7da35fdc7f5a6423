package lanleVel.Activity;

import android.os.Handler;
import android.os.Message;

final class TankJoystickHandler extends Handler
{
	TankJoystickHandler(TankJoystickFighting fighting)
	{
		this.fighting = fighting;
	}

	@Override
	public final void dispatchMessage(Message message)
	{
		super.dispatchMessage(message);
		// Base dispatch runs first. 989 clears flagThree, 555 clears flagFive, and other codes
		// change nothing.
		if (message.what == 989)
		{
			fighting.carController.flagThree = 0;
		}
		else if (message.what == 555)
		{
			fighting.carController.flagFive = 0;
		}
	}

	final TankJoystickFighting fighting;
}
