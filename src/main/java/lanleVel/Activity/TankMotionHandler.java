package lanleVel.Activity;

import android.os.Handler;
import android.os.Message;

final class TankMotionHandler extends Handler
{
	TankMotionHandler(TankMotionFighting fighting)
	{
		this.fighting = fighting;
	}

	@Override
	public final void dispatchMessage(Message message)
	{
		super.dispatchMessage(message);
		// Base dispatch runs first. 989 zeroes horizontal, 555 zeroes vertical, and other codes
		// change nothing.
		if (message.what == 989)
		{
			fighting.joystick.horizontalValue = 0;
		}
		else if (message.what == 555)
		{
			fighting.joystick.verticalValue = 0;
		}
	}

	final TankMotionFighting fighting;
}
