/*
 * Hosts the joystick_4_767 screen. It takes its trimmer, throttle-slot view, direction stick,
 * bottom gate and content layout from the _767 ids. The throttle-slot view and the direction stick
 * get the display through attachDisplay, and bindListeners pairs each control with its own
 * listener type. Touch input is gated by two private flags set through setTouchBlocked and
 * setJoystickEnabled.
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

/**
 * Same pattern as JoystickViewI737 but inflates joystick_4_767. The throttle slot holds a
 * JoystickDireciton4CHYView, so it takes a RotorYawListener.
 */
public class JoystickViewI767 extends RelativeLayout {

	private View rootView;
	private JoystickDireciton4CHYView throttleView;
	private JoystickDirectionView directionView;
	private RelativeLayout bottomGateView;
	private LinearLayout contentLayout;
	private Display display;
	public JoystickTrimerView trimerView;
	/**
	 * No initializer, so it starts false like joystickEnabled; the view accepts presses only after
	 * setJoystickEnabled(true).
	 */
	private boolean touchBlocked;
	private boolean joystickEnabled = false;

	public JoystickViewI767(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public JoystickViewI767(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public JoystickViewI767(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.joystick_4_767,
				null);
		this.addView(rootView);
		trimerView = (JoystickTrimerView) rootView
				.findViewById(R.id.joysticktrimerview_767);
		// Cast to JoystickDireciton4CHYView. If the layout holds another view type under this id,
		// the cast throws ClassCastException during construction.
		throttleView = (JoystickDireciton4CHYView) rootView
				.findViewById(R.id.joystickthrottleview_767);
		directionView = (JoystickDirectionView) rootView
				.findViewById(R.id.joystickdirectionview_767);
		bottomGateView = (RelativeLayout) rootView
				.findViewById(R.id.bottomGateView_767);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.linear2_767);
	}

	public final JoystickTrimerView getTrimerView() 
    { 
			return trimerView; 
		}
	
	public final void attachDisplay(Context ctx, Display disp){
		display = disp;
		throttleView.setDisplayInfo(ctx, display, contentLayout);
		directionView.setDisplayInfo(ctx, display, contentLayout);
	}

	public final void bindListeners(LevelListener trimListener, RotorYawListener throttleListener, DragListener directionListener){
		trimerView.setListener(trimListener);
		throttleView.setListener(throttleListener);
		directionView.setListener(directionListener);
		}
	
	public final void setTouchBlocked(boolean value) {
		touchBlocked = value;
	}

	/**
	 * Callers get the concrete JoystickDireciton4CHYView type, not the JoystickThrottleView the
	 * other joystick views return.
	 */
	public final JoystickDireciton4CHYView getThrottleView() {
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
		// All three children share one gate, the trimmer included, and the view starts disabled.
		// A release or cancel still passes, so a child blocked or disabled while held lets go of
		// its finger.
		if (!touchBlocked && joystickEnabled || JoystickView.endsPress(ev)) {
			trimerView.dispatchTouchEvent(ev);
			throttleView.dispatchTouchEvent(ev);
			directionView.dispatchTouchEvent(ev);
		}
		// True is returned without calling super, so the children receive touches only through the
		// gated calls above.
		return true;
	}
}
