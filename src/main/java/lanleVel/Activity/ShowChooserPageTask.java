package lanleVel.Activity;

import android.view.View;

import com.icess.Activity.R;

/**
 * Runnable that shows the vehicle chooser with the chooser drawable when run.
 */
final class ShowChooserPageTask implements Runnable {

    ShowChooserPageTask(RootActivity rootActivity) {
        activity = rootActivity;
    }

    @Override
    public final void run() {
        activity.vehicleChooserView.setState(View.VISIBLE, R.drawable.choose_backgroup);
    }

    final RootActivity activity;
}
