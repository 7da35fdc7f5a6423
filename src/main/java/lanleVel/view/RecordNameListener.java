/*
 * Receives the non-empty name entered when the save dialog's save button is pressed.
 */
package lanleVel.view;

public interface RecordNameListener {

	public void onNameConfirmed(String name);

}
