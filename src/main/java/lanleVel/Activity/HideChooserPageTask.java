package lanleVel.Activity;

import com.icess.Activity.R;

/**
 * Runnable that sets options_bg1 on vehicleChooserView, passing 4.
 */
final class HideChooserPageTask implements Runnable {

    HideChooserPageTask(RootActivity rootActivity) {
        activity = rootActivity;
    }

    @Override
    public final void run() {
        activity.vehicleChooserView.setState(4, R.drawable.options_bg1);
    }

    final RootActivity activity;
}
