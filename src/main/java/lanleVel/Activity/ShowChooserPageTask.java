package lanleVel.Activity;

import com.icess.Activity.R;

/**
 * Runnable that sets the choose background on vehicleChooserView, passing 0.
 */
final class ShowChooserPageTask implements Runnable {

    ShowChooserPageTask(RootActivity rootActivity) {
        activity = rootActivity;
    }

    @Override
    public final void run() {
        activity.vehicleChooserView.setState(0, R.drawable.choose_backgroup);
    }

    final RootActivity activity;
}
