package lanleVel.Activity;

import com.icess.Activity.R;

/**
 * Runnable that sets options_bg1 on helpPanel, passing 4 as well.
 */
final class HideHelpPageTask implements Runnable {

    HideHelpPageTask(RootActivity rootActivity) {
        activity = rootActivity;
    }

    @Override
    public final void run() {
        activity.helpPanel.updateState(4, R.drawable.options_bg1);
    }

    final RootActivity activity;
}
