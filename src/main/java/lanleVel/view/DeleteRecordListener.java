/*
 * Dialog button handler that passes the record name it was built with to the chooser's
 * RecordActionListener as a delete request, whichever button index fired.
 */
package lanleVel.view;

import android.content.DialogInterface;

final class DeleteRecordListener implements DialogInterface.OnClickListener
{
    final RecordChooserView chooser;
    
    private final String recordName;
    
    DeleteRecordListener( RecordChooserView recordChooserView, String record )
    {
        this.chooser = recordChooserView;
        this.recordName = record;
    }
    
    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        this.chooser.listener.onRecordDelete( this.recordName );
    }
}
