/*
 * A centred overlay that asks for a name for a record. The first show inflates the layout, adds
 * this view to the given container and wires the buttons; later shows only make it visible again.
 * Save passes a non-empty name to the listener and clears the field but leaves the dialog open.
 * Cancel hides it.
 */
package lanleVel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import lanleVel.util.RecordStore;
import lanleVel.util.SoundPlayer;
import com.icess.Activity.R;

public final class RecordSaveDialog extends RelativeLayout implements View.OnClickListener {

	boolean added = false;
	Context context;
	EditText nameEditText;
	RecordNameListener listener;
	InputMethodManager inputMethodManager;

	Button saveButton;

	Button cancelButton;

	public RecordSaveDialog(Context context) {
		super(context);
		this.context=context;
	}

	/**
	 * Does nothing before the first show, because the keyboard manager and text field are only set
	 * up there. After it, it drops the rows not saved, so a ride closed unsaved is not saved with the
	 * next.
	 */
	public final void hide() {
		if (added) {
			RecordStore.getInstance().discardPending();
			inputMethodManager.hideSoftInputFromWindow(nameEditText
					.getWindowToken(), 0);
			this.setVisibility(GONE);
		}
	}

	public final void show(RelativeLayout container) {
		// On later calls the container argument is ignored, and the dialog stays where it was
		// first added.
		if (!added) {
			// Create and store the dialog
			LayoutInflater inflater = LayoutInflater.from(context);
			View dialog = inflater.inflate(R.layout.record_save, null);
			this.addView(dialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			container.addView(this, layoutParams);

			this.saveButton = (Button) dialog
					.findViewById(R.id.recordSaveButton);
			this.cancelButton = (Button) dialog
					.findViewById(R.id.recordCancleButton);
			this.nameEditText =(EditText) dialog.findViewById(R.id.recordNameEditText);
			this.saveButton.setOnClickListener(this);
			this.cancelButton.setOnClickListener(this);
			this.inputMethodManager = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
			added=true;
		}

		this.setVisibility(VISIBLE);
	}

	public final void setListener(RecordNameListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		if (v == saveButton) {

			// getInstance gets the context before the static playClick is called.
			SoundPlayer.getInstance(context);
			SoundPlayer.playClick();

			String name = nameEditText.getText().toString();
			// An empty name only plays the click; nothing is sent and the dialog stays open.
			if (name == null || name.equals(""))
				return;

			if (listener != null)
				listener.onNameConfirmed(name);
			// The field is cleared only after the listener has the name.
			nameEditText.setText("");
		} else if (v == cancelButton) {

			SoundPlayer.getInstance(context);
			SoundPlayer.playClick();

			hide();
		}
	}

}
