package lanleVel.Activity;

/**
 * Runnable that resets helicopterView each time it runs.
 */
final class RootRefreshTask implements Runnable {

    RootRefreshTask(RootActivity rootActivity) {
        activity = rootActivity;
    }

    @Override
    public final void run() {
        activity.helicopterView.reset();
    }

    final RootActivity activity;
}
