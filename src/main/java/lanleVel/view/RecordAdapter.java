/*
 * Adapter that shows each record name of a RecordChooserView in an inflated row layout. Count and
 * items are read from the chooser's records field on every call, not from the list handed to the
 * constructor, so replacing that field and notifying keeps the list in step.
 */
package lanleVel.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.icess.Activity.R;

import java.util.List;

final class RecordAdapter extends ArrayAdapter
{
    
    final RecordChooserView chooser;
    
    public RecordAdapter( RecordChooserView recordChooserView, Context context, List records )
    {
        super( context, 0, 0, records );
        this.chooser = recordChooserView;
    }
    
    @Override
    public final int getCount()
    {
        // Follows the chooser's current list, which setRecords may have replaced.
        return this.chooser.records.size();
    }
    
    @Override
    public final View getView( int index, View view, ViewGroup group )
    {
        View recordInfoView = view;
        // A recycled row is reused and only relabelled; only a missing one is inflated.
        if ( recordInfoView == null )
        {
            LayoutInflater inflater =
                ( ( Activity )this.chooser.context ).getLayoutInflater();
            recordInfoView = inflater.inflate( R.layout.record_list, null );
        }
        String recordName = ( String )this.chooser.records.get( index );
        TextView nameView =
            ( TextView )recordInfoView.findViewById( R.id.record_name );
        nameView.setText( recordName );
        return recordInfoView;
    }
}
