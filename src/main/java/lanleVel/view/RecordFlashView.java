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
    boolean        added;
    ImageView      flashImage;
    Context context;
    
    public RecordFlashView( Context context )
    {
        super( context );
        this.added = false;
        this.context = context;
    }
    
    public final void deactivate()
    {
        this.added = false;
        // The next show inflates the content again, so this one goes.
        removeAllViews();
    }
    
    public final void show( RelativeLayout container )
    {
        // added marks that the content is attached. deactivate clears it, so the next show
        // inflates and attaches again.
        if ( !this.added)
        {
            // The first call needs a non-null container, since flashImage is set only here.
            if ( container != null )
            {
                LayoutInflater inflater = LayoutInflater.from(this.context);
                View view = inflater.inflate( R.layout.record_flash, null );
                addView( view, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
                this.flashImage = ( ImageView )view.findViewById( R.id.recordFlashImageView );
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
                lp.addRule( RelativeLayout.CENTER_IN_PARENT );
                container.addView( this, lp );
                this.added = true;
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
