/*
 * Builds the same three-control joystick screen as JoystickView from joystick_layout, but keeps
 * its gating flags private behind setTouchBlocked and setJoystickEnabled. It starts disabled, so
 * every child, the trimmer included, receives only releases and cancels until
 * setJoystickEnabled(true) is called. attachDisplay passes the display and content layout to the
 * two sticks, and bindListeners gives each control its own listener.
 */
package lanleVel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.icess.Activity.R;

public class JoystickViewI737 extends RelativeLayout {

	private View rootView;
	private JoystickThrottleView throttleView;
	private JoystickDirectionView directionView;
	private RelativeLayout bottomGateView;
	private LinearLayout contentLayout;
	private Display display;
	public JoystickTrimerView trimerView;
	/**
	 * Both flags are read on every touch. Blocking can suppress input without losing the enabled
	 * state, since the gate needs touchBlocked false and joystickEnabled true together.
	 */
	private boolean touchBlocked = false;
	private boolean joystickEnabled = false;

	public JoystickViewI737(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public JoystickViewI737(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public JoystickViewI737(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.joystick_layout,
				null);
		this.addView(rootView);
		trimerView = (JoystickTrimerView) rootView
				.findViewById(R.id.joysticktrimerview);
		throttleView = (JoystickThrottleView) rootView
				.findViewById(R.id.joystickthrottleview);
		directionView = (JoystickDirectionView) rootView
				.findViewById(R.id.joystickdirectionview);
		bottomGateView = (RelativeLayout) rootView
				.findViewById(R.id.bottomGateView);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.linear2);
	}

	public final JoystickTrimerView getTrimerView() 
    { 
			return trimerView; 
		}
	
	/**
	 * The display is kept in a field here and also forwarded, with contentLayout, to the two
	 * sticks; the trimmer gets neither.
	 */
	public final void attachDisplay(Context ctx, Display disp){
		display = disp;
		throttleView.setDisplayInfo(ctx, display, contentLayout);
		directionView.setDisplayInfo(ctx, display, contentLayout);
	}

	public final void bindListeners(LevelListener trimListener, ValueListener throttleListener, DragListener directionListener){
		trimerView.setListener(trimListener);
		throttleView.setListener(throttleListener);
		directionView.setListener(directionListener);
		}
	
	public final void setTouchBlocked(boolean value) {
		touchBlocked = value;
	}

	public final JoystickThrottleView getThrottleView() {
		return throttleView;
	}
	
	public final void setJoystickEnabled(boolean value) {
		joystickEnabled = value;
	}

	public final JoystickDirectionView getDirectionView() {
		return directionView;
	}

	public final RelativeLayout getBottomGateView() {
		return bottomGateView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Unlike JoystickView, the trimmer is skipped too while touches are blocked or the
		// joystick is disabled.
		// A release or cancel still passes, so a child blocked or disabled while held lets go of
		// its finger.
		if (!touchBlocked && joystickEnabled || JoystickView.endsPress(ev)) {
			trimerView.dispatchTouchEvent(ev);
			throttleView.dispatchTouchEvent(ev);
			directionView.dispatchTouchEvent(ev);
		}
		// Returns true without calling super, so the three children get touches only through the
		// calls above.
		return true;
	}
}
