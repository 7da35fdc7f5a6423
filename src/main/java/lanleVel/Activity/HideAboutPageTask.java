package lanleVel.Activity;

import com.icess.Activity.R;

/**
 * Runnable that sets options_bg1 on aboutView, passing 4.
 */
final class HideAboutPageTask implements Runnable {

    HideAboutPageTask(RootActivity rootActivity) {
        activity = rootActivity;
    }

    @Override
    public final void run() {
        activity.aboutView.setPanelState(4, R.drawable.options_bg1);
    }

    final RootActivity activity;
}
