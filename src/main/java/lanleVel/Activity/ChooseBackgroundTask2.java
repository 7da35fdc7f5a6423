package lanleVel.Activity;

import com.icess.Activity.R;

/**
 * Runnable that sets the choose background on vehicleChooserView, passing 0.
 */
final class ChooseBackgroundTask2 implements Runnable {

    ChooseBackgroundTask2(RootActivity rootActivity) {
        activity = rootActivity;
    }

    @Override
    public final void run() {
        activity.vehicleChooserView.setState(0, R.drawable.choose_backgroup);
    }

    final RootActivity activity;
}
