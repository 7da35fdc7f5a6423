package lanleVel.Activity;

import android.os.Handler;
import android.os.Message;

/**
 * Replay handler for the PIS600 screen. Message 1 shows one recorded sample; message 0 ends
 * replay.
 */
final class CarJoystickPIS600Handler extends Handler
{
    final CarJoystickPIS600Activity activity;

    CarJoystickPIS600Handler(CarJoystickPIS600Activity car)
    {
        activity = car;
    }

    public final void handleMessage(Message message)
    {
        if(message.what == 1)
        {
            activity.recordListPanel.setVisibility(4);
            if(!activity.bottomMenuHidden)
            {
                activity.toggleBottomMenu();
            }
            activity.throttleView.paused = true;
            activity.directionView.paused = true;
            
            // Same mapping as the joystick replay. For example, throttle 51 gives 10, so 60 for
            // direction 1, 40 for direction 2, and 50 otherwise.
            float f = activity.connection.pitch * 50F / 255F;
            int i = (int)activity.connection.pitchFlag;
            
            if(i == 1)
            {
                f = 50F + f;
            } else
            if(i == 2)
            {
                f = 50F - f;
            } else
            {
                f = 50F;
            }
            float f1 = activity.connection.yaw;
            boolean flag = (int)activity.connection.yawFlag == 1;
            // Steering direction 1 makes the steering value negative.
            if(flag)
            {
                f1 *= -1F;
            }
            activity.throttleView.setValue(f);
            activity.directionView.setOffset(f1);
        }
        if(message.what == 0)
        {
            activity.throttleView.setValue(lanleVel.constant.CommandConstants.DEFAULT_THROTTLE);
            activity.throttleView.paused = false;
            activity.directionView.paused = false;
            // Ending replay here also hides the record list and runs action 21 before the menu
            // check. The list flag is cleared first, so that Stop does not end the replay again.
            activity.joystickView3.setDisabled(false);
            activity.recordListPanel.setVisibility(4);
            activity.recordListShown = false;
            activity.handleAction(21);
            if(activity.bottomMenuHidden)
            {
                activity.toggleBottomMenu();
                return;
            }
        }
    }
}
