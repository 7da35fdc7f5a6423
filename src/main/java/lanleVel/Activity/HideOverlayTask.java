/*
 * Runnable that makes the overlay view inside the given RootActivity's helicopterView invisible
 * when run.
 */
package lanleVel.Activity;

import android.view.View;

final class HideOverlayTask implements Runnable {

    HideOverlayTask(RootActivity rootActivity) {
        activity = rootActivity;
    }

    @Override
    public final void run() {
        activity.helicopterView.overlayView.setVisibility(View.INVISIBLE);
    }

    final RootActivity activity;
}
