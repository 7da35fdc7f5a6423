/*
 * Runnable that makes the overlay view inside the given RootActivity's helicopterView visible when
 * run.
 */
package lanleVel.Activity;

import android.view.View;

final class ShowOverlayTask implements Runnable {

    ShowOverlayTask(RootActivity rootActivity) {
        activity = rootActivity;
    }

    @Override
    public final void run() {
        activity.helicopterView.overlayView.setVisibility(View.VISIBLE);
    }

    final RootActivity activity;
}
