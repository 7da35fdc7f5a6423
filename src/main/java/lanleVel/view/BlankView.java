/*
 * Control screen adding nothing to ControlView: its constructor only hands the context, flipper
 * and click handler up.
 */
package lanleVel.view;

import android.content.Context;
import android.widget.ViewFlipper;

import lanleVel.callback.ClickHandler;

public final class BlankView extends lanleVel.ui.ControlView{
	public BlankView(Context context, ViewFlipper flipper,   ClickHandler clickHandler) {

		super(context, flipper, clickHandler);
	
	}
}
