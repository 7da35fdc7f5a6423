/*
 * Drives record replay on the joystick screen from handler messages. Message 1 applies one
 * replayFrame: it hides the record list, hides the bottom menu if it is shown, raises
 * suppressCallback on both control views and moves them to the recorded throttle and steering.
 * Message 0 ends the replay: it lowers suppressCallback, unblocks touch, clears recordListShown,
 * returns the throttle to 50 and brings the bottom menu back if it is hidden. Any other message
 * code is ignored.
 */
package lanleVel.Activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class CarJoystickHandler extends Handler
{
    final CarJoystickActivity activity;

    CarJoystickHandler(CarJoystickActivity car)
    {
        activity = car;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(message.what == 1)
        {
            activity.recordListView.setVisibility(View.INVISIBLE);
            if(!activity.bottomMenuHidden)
            {
                activity.toggleBottomMenu();
            }
            // Raised before the views are moved below; only message 0 lowers it again.
            activity.throttleView.suppressCallback = true;
            activity.directionView.suppressCallback = true;
            
            // Throttle 0..255 is scaled to 0..50 and placed around 50. For example, 51 gives 10,
            // so 60 for direction 1, 40 for direction 2, and 50 for anything else.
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
            // Yaw is used as recorded and is negated when yawFlag is 1. For example, yaw 30 with
            // yawFlag 1 gives offset -30, and with any other flag it gives 30.
            float steering = activity.replayFrame.yaw;
            boolean steeringLeft = (int)activity.replayFrame.yawFlag == 1;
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
            activity.recordListShown = false;
            activity.joystickView.setTouchBlocked(false);
            // Set after DEFAULT_THROTTLE, so the throttle view ends at 50.
            activity.throttleView.setValue(50F);
            if(activity.bottomMenuHidden)
            {
                activity.toggleBottomMenu();
                return;
            }
        }
    }
}
