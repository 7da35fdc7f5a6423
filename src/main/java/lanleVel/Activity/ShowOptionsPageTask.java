package lanleVel.Activity;

import com.icess.Activity.R;

/**
 * Runnable that shows the options view with the chooser drawable when run.
 */
final class ShowOptionsPageTask implements Runnable {
    final RootActivity activity;

    ShowOptionsPageTask(RootActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public final void run() {
        activity.optionsView.setPanelVisibility(0, R.drawable.choose_backgroup);
    }
}
