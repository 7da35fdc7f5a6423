package lanleVel.Activity;

/**
 * Runnable that starts helicopterView's animation each time it runs.
 */
final class StartBackgroundAnimationTask implements Runnable {

    StartBackgroundAnimationTask(RootActivity rootActivity) {
        activity = rootActivity;
    }

    @Override
    public final void run() {
        activity.helicopterView.startAnimation();
    }

    final RootActivity activity;
}
