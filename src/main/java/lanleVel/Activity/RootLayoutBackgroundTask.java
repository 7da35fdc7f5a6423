package lanleVel.Activity;

import com.icess.Activity.R;

/**
 * Runnable that sets the root background view's image to the chooser drawable when run.
 */
final class RootLayoutBackgroundTask implements Runnable {
    final RootActivity activity;

    RootLayoutBackgroundTask(RootActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public final void run() {
        activity.rootBackgroundView.setBackgroundImage(0, R.drawable.choose_backgroup);
    }
}
