package lanleVel.ui;

import android.graphics.drawable.AnimationDrawable;

/**
 * Runnable that starts a frame animation when its posted delay runs out.
 */
final class AnimationStarter implements Runnable
{

    AnimationStarter(HelpListAdapter aadapter, AnimationDrawable animationdrawable)
    {
        adapter = aadapter;
        frames = animationdrawable;
    }

    @Override
    public final void run()
    {
        frames.start();
    }

    final HelpListAdapter adapter;
    private final AnimationDrawable frames;
}
