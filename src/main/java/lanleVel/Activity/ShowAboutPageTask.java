package lanleVel.Activity;

import android.view.View;

import com.icess.Activity.R;

/**
 * Runnable that shows the about view with the chooser drawable when run.
 */
final class ShowAboutPageTask implements Runnable {
    final RootActivity activity;

    ShowAboutPageTask(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.aboutView.setPanelState(View.VISIBLE, R.drawable.choose_backgroup);
    }
}
