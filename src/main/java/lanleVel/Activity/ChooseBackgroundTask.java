package lanleVel.Activity;

import com.icess.Activity.R;

/**
 * Runnable that sets the chooser background view's image to the chooser drawable when run.
 */
final class ChooseBackgroundTask implements Runnable {
    final RootActivity activity;

    ChooseBackgroundTask(RootActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public final void run() {
        activity.chooseBackgroundView.setBackgroundImage(0, R.drawable.choose_backgroup);
    }
}
