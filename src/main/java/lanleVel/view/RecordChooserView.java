/*
 * Record picker panel: a list of record names with a close button, shown centred in a caller's
 * RelativeLayout. show inflates the layout and wires the list, adapter and close button on first
 * use; later calls only make it visible again. Taps, long presses and the close button go to the
 * RecordActionListener set with setListener, and a long press first asks through a dialog before a
 * delete is passed on. setRecords needs show to have run, because the adapter exists only after
 * that.
 */
package lanleVel.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.icess.Activity.R;

import lanleVel.util.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

public final class RecordChooserView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    /**
     * Set by the first show; hide does nothing before that.
     */
    boolean                added = false;
    RecordAdapter          adapter;
    ListView               recordList;
    /**
     * The list the adapter reads from; setRecords replaces it as a whole.
     */
    List                   records;
    Button                 closeButton;
    /**
     * Must be set before the user taps anything, since every handler calls it directly.
     */
    RecordActionListener   listener;
    Context context;
    
    public RecordChooserView( Context context )
    {
        super( context );
        this.records = new ArrayList();
        this.context = context;
    }
    
    public final void hide()
    {
        if ( this.added )
            setVisibility( GONE );
    }
    
    /**
     * The first call inflates and attaches to container. Later calls only make it visible again
     * and ignore container.
     */
    public final void show( RelativeLayout container )
    {
        if ( !this.added )
        {
            LayoutInflater inflater = LayoutInflater.from( this.context );
            View view = inflater.inflate( R.layout.record_choose, null );
            addView( view, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
            lp.addRule( RelativeLayout.CENTER_IN_PARENT );
            container.addView( this, lp );
            this.recordList = ( ListView )view.findViewById( R.id.recordListView );
            this.recordList.setDividerHeight( 0 );
            this.recordList.setCacheColorHint( Color.TRANSPARENT );
            this.recordList.setOnItemClickListener( this );
            this.recordList.setOnItemLongClickListener( this );
            this.adapter = new RecordAdapter( this, this.context, this.records );
            this.recordList.setAdapter( this.adapter );
            this.closeButton = ( Button )view.findViewById( R.id.recordCloseButton );
            this.closeButton.setOnClickListener( this );
            this.added = true;
        }
        setVisibility( VISIBLE );
    }
    
    public final void setListener( RecordActionListener listener )
    {
        this.listener = listener;
    }
    
    public final void setRecords( List records )
    {
        // The adapter reads this field on each call, so swapping the reference and notifying is
        // enough to redraw; adapter is null until show has run.
        this.records = records;
        this.adapter.notifyDataSetChanged( );
    }
    
    @Override
    public final void onClick( View view )
    {
        // Only the close button uses this view as click listener.
        if ( view == this.closeButton )
        {
            this.listener.onClose( );
            // The sound player is obtained with this context first, then the click sound plays
            // after the listener has been told.
            SoundPlayer.getInstance( this.context );
            SoundPlayer.playClick( );
        }
    }
    
    @Override
    public final void onItemClick( AdapterView adapterView, View view, int index, long id )
    {
        // The position maps straight into records because the adapter shows them in list order.
        String record = ( String )this.records.get( index );
        this.listener.onRecordSelected( record );
    }
    
    @Override
    public final boolean onItemLongClick( AdapterView adapterView, View view, int index, long id )
    {
        String record = ( String )this.records.get( index );
        // Delete is the neutral button and cancel the negative one; only the delete choice reaches
        // the listener, with the record name captured when the row was pressed.
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder( this.context )
        .setMessage( this.context.getString( R.string.delete_record ) )
        .setNeutralButton( this.context.getString( R.string.sure ),
                new DeleteRecordListener( this, record ) )
                .setNegativeButton( this.context.getString( R.string.cancel ),
                        new DismissDialogListener( this ) );
        deleteDialog.show( );

        // Consumed, so lifting the finger does not also select the row.
        return true;
    }
}
