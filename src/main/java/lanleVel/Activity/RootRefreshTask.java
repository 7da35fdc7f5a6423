package lanleVel.Activity;

/**
 * Runnable that starts helicopterView's animation each time it runs.
 */
final class RootRefreshTask implements Runnable {

    RootRefreshTask(RootActivity rootActivity) {
        activity = rootActivity;
    }

    @Override
    public final void run() {
        activity.helicopterView.startAnimation();
    }

    final RootActivity activity;
}
