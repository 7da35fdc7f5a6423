package lanleVel.Activity;

import com.icess.Activity.R;

/**
 * Runnable that shows the about view with the chooser drawable when run.
 */
final class ShowAboutPageTask implements Runnable {
    final RootActivity activity;

    ShowAboutPageTask(RootActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public final void run() {
        activity.aboutView.setPanelState(0, R.drawable.choose_backgroup);
    }
}
