package lanleVel.Activity;

import android.view.View;

import com.icess.Activity.R;

/**
 * Runnable that shows the help panel with the help drawable when run.
 */
final class ShowHelpPageTask implements Runnable {
    final RootActivity activity;

    ShowHelpPageTask(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.helpPanel.updateState(View.VISIBLE, R.drawable.helpfei_bg);
    }
}
