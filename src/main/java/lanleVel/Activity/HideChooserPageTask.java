package lanleVel.Activity;

import android.view.View;

import com.icess.Activity.R;

/**
 * Runnable that hides the vehicle chooser's controls and sets options_bg1 behind them.
 */
final class HideChooserPageTask implements Runnable {

    HideChooserPageTask(RootActivity rootActivity) {
        activity = rootActivity;
    }

    @Override
    public final void run() {
        activity.vehicleChooserView.setState(View.INVISIBLE, R.drawable.options_bg1);
    }

    final RootActivity activity;
}
