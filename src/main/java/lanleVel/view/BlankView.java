package lanleVel.view;

import android.content.Context;
import android.widget.ViewFlipper;

import lanleVel.handler.ClickHandler;

/**
 * This is a control view that adds nothing beyond the base layout.
 */
public final class BlankView extends lanleVel.ui.base.BaseControlView{
	public BlankView(Context context, ViewFlipper flipper,   ClickHandler clickHandler) {

		super(context, flipper, clickHandler);
	
	}
}
