package lanleVel.Activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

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
            activity.recordListView.setVisibility(View.INVISIBLE);
            if(!activity.bottomMenuHidden)
            {
                activity.toggleBottomMenu();
            }
            activity.throttleView.suppressCallback = true;
            activity.directionView.suppressCallback = true;
            
            // Same mapping as the joystick replay. For example, throttle 51 gives 10, so 60 for
            // direction 1, 40 for direction 2, and 50 otherwise.
            float throttle = activity.replayFrame.pitch * 50F / 255F;
            int throttleDirection = (int)activity.replayFrame.pitchFlag;
            
            if(throttleDirection == 1)
            {
                throttle = 50F + throttle;
            } else
            if(throttleDirection == 2)
            {
                throttle = 50F - throttle;
            } else
            {
                throttle = 50F;
            }
            float steering = activity.replayFrame.yaw;
            boolean steeringLeft = (int)activity.replayFrame.yawFlag == 1;
            // Steering direction 1 makes the steering value negative.
            if(steeringLeft)
            {
                steering *= -1F;
            }
            activity.throttleView.setValue(throttle);
            activity.directionView.setOffset(steering);
        }
        if(message.what == 0)
        {
            activity.throttleView.setValue(lanleVel.constant.CommandConstants.DEFAULT_THROTTLE);
            activity.throttleView.suppressCallback = false;
            activity.directionView.suppressCallback = false;
            // Ending replay here also hides the record list and runs action 21 before the menu
            // check. The list flag is cleared first, so that Stop does not end the replay again.
            activity.joystickView.setTouchBlocked(false);
            activity.recordListView.setVisibility(View.INVISIBLE);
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
