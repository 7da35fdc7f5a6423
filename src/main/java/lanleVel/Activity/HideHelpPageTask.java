package lanleVel.Activity;

import android.view.View;

import com.icess.Activity.R;

/**
 * Runnable that hides the help panel's controls and sets options_bg1 behind them.
 */
final class HideHelpPageTask implements Runnable {

    HideHelpPageTask(RootActivity rootActivity) {
        activity = rootActivity;
    }

    @Override
    public final void run() {
        activity.helpPanel.updateState(View.INVISIBLE, R.drawable.options_bg1);
    }

    final RootActivity activity;
}
