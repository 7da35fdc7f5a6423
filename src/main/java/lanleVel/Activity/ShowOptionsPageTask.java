package lanleVel.Activity;

import android.view.View;

import com.icess.Activity.R;

/**
 * Runnable that shows the options view with the chooser drawable when run.
 */
final class ShowOptionsPageTask implements Runnable {
    final RootActivity activity;

    ShowOptionsPageTask(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.optionsView.setPanelVisibility(View.VISIBLE, R.drawable.choose_backgroup);
    }
}
