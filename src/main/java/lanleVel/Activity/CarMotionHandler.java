package lanleVel.Activity;

import android.os.Handler;
import android.os.Message;

/**
 * Replay handler for the motion screen. Message 1 shows a recorded steering sample; message 0 ends
 * replay.
 */
final class CarMotionHandler extends Handler
{
    final CarMotionActivity activity;

    CarMotionHandler(CarMotionActivity car)
    {
        activity = car;
    }

    public final void handleMessage(Message message)
    {
        if(message.what == 1)
        {
            // Closing the list clears recordListShown, so tilt steers again once the replay ends.
            activity.onClose();
            activity.hideBottomPanelIfShown();
            
            float yaw = activity.replayFrame.yaw;
            // Steering is scaled by 9/100 for the wheel. For example, 50 gives 4.5, or -4.5 when
            // the steering direction is 1.
            float rotationStep = (9F * yaw) / 100F;
            boolean steeringLeft = activity.replayFrame.yawFlag == 1;
            if(steeringLeft)
            {
                rotationStep *= -1F;
            }
            activity.flySideView.setRotationStep(rotationStep);
            activity.flySideView.invalidate();
        }
        if(message.what == 0)
        {
            // Ending replay restores the controls and clears recordPlayFlag before the bottom menu
            // is brought back.
            activity.restoreControls();
            activity.flightController.recordPlayFlag = false;
            if(!activity.panelShown)
            {
                activity.togglePanel();
            }
        }
    }
}
