package lanleVel.ui;

import android.graphics.drawable.AnimationDrawable;

/**
 * Posted from HelpAdapter3.getView to start one row's frame animation.
 */
final class AnimationStarter2 implements Runnable {
    private final AnimationDrawable drawable;
    final HelpAdapter3 adapter;

    AnimationStarter2(HelpAdapter3 helpAdapter, AnimationDrawable animationDrawable) {
        adapter = helpAdapter;
        drawable = animationDrawable;
    }

    @Override
    public final void run() {
        drawable.start();
    }
}
