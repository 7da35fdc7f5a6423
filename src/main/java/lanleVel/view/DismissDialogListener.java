/*
 * Dialog button handler that only dismisses its dialog; the record chooser uses it as the cancel
 * choice of the delete prompt.
 */
package lanleVel.view;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener
{
    final RecordChooserView chooser;
    
    DismissDialogListener( RecordChooserView recordChooserView )
    {
        this.chooser = recordChooserView;
    }
    
    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        dialog.dismiss();
    }
}
