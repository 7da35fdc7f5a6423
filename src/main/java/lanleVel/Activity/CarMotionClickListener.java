/*
 * Sends clicks on the motion screen's tagged views to CarMotionActivity.handleAction, reading the
 * action number from the view's Integer tag. While the record list, the save view or the record
 * flash view is visible, the click is dropped; the three are checked in that order. A toast is
 * shown unless the action is 27 for the list or 28 for the save view. Under the flash view,
 * actions 20 to 23 still reach handleAction.
 */
package lanleVel.Activity;

import android.view.View;
import android.widget.Toast;

final class CarMotionClickListener implements android.view.View.OnClickListener
{
    final CarMotionActivity activity;

    CarMotionClickListener(CarMotionActivity car)
    {
        activity = car;
    }

    @Override
    public final void onClick(View view)
    {
        // A missing tag or a non-Integer tag throws here, so every clickable view given this
        // listener needs an Integer tag.
        int action = ((Integer)view.getTag()).intValue();

        // While the record list is open nothing is handled. Action 27 shows no hint; other
        // actions do.
        if((activity.recordListView != null)
        && (activity.recordListView.getVisibility() == View.VISIBLE))
        {
            if(action != 27)
            {
                Toast.makeText(activity, "Please Close RECORD LIST First", Toast.LENGTH_SHORT).show();
            }
        } else if((activity.saveView != null)
        && (activity.saveView.getVisibility() == View.VISIBLE))
        {
            if(action != 28)
            {
                Toast.makeText(activity, "Please Close SAVE YOUR RECORD First", Toast.LENGTH_SHORT).show();
            }
        } else if((activity.recordFlashView != null)
        && (activity.recordFlashView.getVisibility() == View.VISIBLE)
        && (action != 20)
        && (action != 21)
        && (action != 22)
        && (action != 23))
        {
            Toast.makeText(activity, "RECORD Not Finished Yet", Toast.LENGTH_SHORT).show();
        } else
        {
            activity.handleAction(action);
        }
    }
}
