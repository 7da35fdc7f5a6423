/*
 * Callback pair through which playback reports each replayed frame and its end.
 */
package lanleVel.Activity;

import lanleVel.util.RecordFrame;

public abstract interface RecordPlayerListener {
	public abstract void onRecordFinished();
	public abstract void onRecordStep(RecordFrame frame);

}
