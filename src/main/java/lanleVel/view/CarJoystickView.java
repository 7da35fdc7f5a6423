/*
 * Inflates a layout that holds a trimmer, a throttle stick and a direction stick, then routes
 * every touch event among them itself. The trimmer gets every event. The sticks get events only
 * while joystickEnabled is true and touchBlocked is false, and a locked stick gets only the events
 * that end a press. attachDisplay passes the content layout to both sticks as the parent that
 * shifts their touch areas, and bindListeners connects all three listeners.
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

public class CarJoystickView extends RelativeLayout {

	private View rootView;
	private CarJoystickThrottleView throttleView;
	private CarJoystickDirectionView directionView;
	public JoystickTrimerView trimerView;
	private RelativeLayout bottomGateView;
	private Display display;
	private LinearLayout contentLayout;
	private boolean throttleLocked;
	private boolean directionLocked;
	public boolean touchBlocked=false;
	
	public boolean joystickEnabled=false;

	public CarJoystickView(Context context) {
		super(context);
		initViews(context);
	}

	public CarJoystickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CarJoystickView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		// With a null root the inflated root's XML layout params are dropped, so it is added with
		// this RelativeLayout's defaults.
		rootView = LayoutInflater.from(context).inflate(R.layout.carjoystick_layout, null);
		this.addView(rootView);

		// Each cast needs the matching id and view type in carjoystick_layout.
		this.trimerView = (JoystickTrimerView) rootView
				.findViewById(R.id.carjoysticktrimerview);

		this.throttleView=(CarJoystickThrottleView) rootView
				.findViewById(R.id.carjoystickthrottleview);
		this.directionView=(CarJoystickDirectionView) rootView
				.findViewById(R.id.carjoystickdirectionview);
		this.bottomGateView = (RelativeLayout) rootView
				.findViewById(R.id.carbottomGateView);
		this.contentLayout = (LinearLayout) rootView.findViewById(R.id.carlinear2);

	}

	public final JoystickTrimerView getTrimerView() {
		return trimerView;
	}

	/**
	 * Gives both sticks contentLayout as the parent whose edges shift their touch areas.
	 */
	public final void attachDisplay(Context context, Display display) {
		this.display = display;

		this.throttleView.setDisplayInfo(context, display, this.contentLayout);
		this.directionView.setDisplayInfo(context, display, this.contentLayout);

	}

	public final void bindListeners(LevelListener trimListener, PositionListener throttleListener,
			AxisListener directionListener) {

		this.trimerView.setListener(trimListener);

		this.throttleView.setListener(throttleListener);
		this.directionView.setListener(directionListener);
	}

	public final void setTouchBlocked(boolean blocked) {
		this.touchBlocked=blocked;
	}
	
	public final CarJoystickThrottleView getThrottleView() {
		return throttleView;
	}

	public final void setThrottleLocked(boolean locked) {
		this.throttleLocked=locked;
	}

	public final CarJoystickDirectionView getDirectionView() {
		return directionView;
	}

	public final void setDirectionLocked(boolean locked) {
		this.directionLocked=locked;
	}

	public final RelativeLayout getBottomGateView() {
		return this.bottomGateView;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// The trimmer sees every event first, whatever the block, enable and lock flags say.
		this.trimerView.dispatchTouchEvent(ev);

		// joystickEnabled starts false, so the sticks ignore touches until it is set true and touchBlocked is
		// false. A release or cancel still reaches them, so a stick blocked or locked while held
		// lets go of its finger.
		boolean release = JoystickView.endsPress(ev);
		if((touchBlocked||!joystickEnabled)&&!release)
			return true;
		
		// A locked stick gets only releases and cancels.
		if (!this.throttleLocked || release) {
			this.throttleView.dispatchTouchEvent(ev);
		}
		if (!this.directionLocked || release) {
			this.directionView.dispatchTouchEvent(ev);
		}
		
		// Returning true claims every gesture, so this view keeps receiving the rest of each one
		// even when no stick took it.
		return true;
	}
	
}
