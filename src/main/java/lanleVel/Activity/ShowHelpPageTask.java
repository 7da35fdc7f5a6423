package lanleVel.Activity;

import com.icess.Activity.R;

/**
 * Runnable that shows the help panel with the help drawable when run.
 */
final class ShowHelpPageTask implements Runnable {
    final RootActivity activity;

    ShowHelpPageTask(RootActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public final void run() {
        activity.helpPanel.updateState(0, R.drawable.helpfei_bg);
    }
}
