package lanleVel.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.icess.Activity.R;

/**
 * Centred overlay that plays the frame animation on flashImage's background.
 */
public final class RecordFlashView extends RelativeLayout
{
    boolean        playing;
    ImageView      flashImage;
    Context context;
    
    public RecordFlashView( Context context )
    {
        super( context );
        this.playing = false;
        this.context = context;
    }
    
    public final void deactivate()
    {
        this.playing = false;
        // The next show inflates the content again, so this one goes.
        removeAllViews();
    }
    
    public final void show( RelativeLayout roomLayout )
    {
        // playing marks that the content is attached. deactivate clears it, so the next show
        // inflates and attaches again.
        if ( !this.playing)
        {
            // The first call needs a non-null roomLayout, since flashImage is set only here.
            if ( roomLayout != null )
            {
                LayoutInflater layoutInflator = LayoutInflater.from(this.context);
                View view = layoutInflator.inflate( R.layout.record_flash, null );
                addView( view, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
                this.flashImage = ( ImageView )view.findViewById( R.id.recordFlashImageView );
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
                lp.addRule( RelativeLayout.CENTER_IN_PARENT );
                roomLayout.addView( this, lp );
                this.playing = true;
            }
        }
        // flashImage's background must be an AnimationDrawable; it restarts on every show.
        setVisibility( View.VISIBLE );
        ((AnimationDrawable)this.flashImage.getBackground()).start();
    }
    
    public final void hide()
    {
        // Stays attached; it is only made invisible and its animation stopped.
        setVisibility( View.INVISIBLE );
        ((AnimationDrawable)this.flashImage.getBackground()).stop();
    }
}
