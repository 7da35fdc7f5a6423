/*
 * Adds an HP display and a hit view on top of the JoystickView screen, and setStage forwards one
 * stage number to both.
 */
package lanleVel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import lanleVel.util.ScreenMetrics;

public class JoystickViewI777 extends JoystickView {
	private HPView hpView;
	private JoystickHitView hitView;

	public JoystickViewI777(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public JoystickViewI777(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		hpView = new HPView(context);
		hitView = new JoystickHitView(context);
		RelativeLayout.LayoutParams hpParams =new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);	
        ScreenMetrics screen = new ScreenMetrics(); 
        // Places the HP view at a fixed fraction of screen height; a 480-pixel height gives
        // round(382.5) = 383.
        hpParams.topMargin =Math.round(screen.height * 0.796875f);
		this.addView(hpView, hpParams);
		this.addView(hitView);
	}

	public final void setStage(int stage) {
		hpView.setStage(stage);
		// The hit view also gets a constant 2 alongside the stage.
		hitView.updateHitBackground(stage, 2);
	}
	
	public final HPView getHpView() {
		return hpView;
	}
	
}
