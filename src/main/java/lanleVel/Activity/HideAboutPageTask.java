package lanleVel.Activity;

import android.view.View;

import com.icess.Activity.R;

/**
 * Runnable that hides the about view's controls and sets options_bg1 behind them.
 */
final class HideAboutPageTask implements Runnable {

    HideAboutPageTask(RootActivity rootActivity) {
        activity = rootActivity;
    }

    @Override
    public final void run() {
        activity.aboutView.setPanelState(View.INVISIBLE, R.drawable.options_bg1);
    }

    final RootActivity activity;
}
