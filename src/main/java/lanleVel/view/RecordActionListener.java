package lanleVel.view;

/**
 * Callbacks through which the record chooser reports closing, selection and delete requests.
 */
public interface RecordActionListener
{
    void onClose();
    
    void onRecordDelete(String record);
    
    void onRecordSelected(String record);
}
