/*
 * Runs the normal Handler dispatch for each message. Then, on message 989, it resets flagThree on
 * CarJoystickFighting's carController to zero.
 */
package lanleVel.Activity;

import android.os.Handler;
import android.os.Message;

final class CarJoystickFightingHandler extends Handler
{

    final CarJoystickFighting fighting;

    CarJoystickFightingHandler(CarJoystickFighting car)
    {
        fighting = car;
    }

    public final void dispatchMessage(Message message)
    {
        super.dispatchMessage(message);
        if(message.what == 989)
        {
            fighting.carController.flagThree = 0.0F;
        }
    }
}
