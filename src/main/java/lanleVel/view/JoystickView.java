/*
 * Hosts the joystick_layout screen, with a trimmer, a throttle stick and a direction stick, and
 * routes every touch itself rather than through normal child dispatch. attachDisplay hands the
 * display and the content layout to both sticks, and bindListeners wires one listener to each of
 * the three views. The public touchBlocked and joystickEnabled flags gate the sticks and are also
 * read by subclasses that add buttons. Because joystickEnabled starts false, the sticks see only
 * releases and cancels until it is set.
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

public class JoystickView extends RelativeLayout {

	private View rootView;
	private JoystickThrottleView throttleView;
	private JoystickDirectionView directionView;
	private RelativeLayout bottomGateView;
	private LinearLayout contentLayout;
	private Display display;
	public JoystickTrimerView trimerView;
	public boolean touchBlocked = false;
	public boolean joystickEnabled = false;

	public JoystickView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public JoystickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public JoystickView(Context context) {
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

	public final JoystickThrottleView getThrottleView() {
		return throttleView;
	}

	public final JoystickDirectionView getDirectionView() {
		return directionView;
	}

	public final RelativeLayout getBottomGateView() {
		return bottomGateView;
	}

	/** Whether the event ends a finger's press (an up or a cancel), which a gated child must still see. */
	static boolean endsPress(MotionEvent ev) {
		int action = ev.getActionMasked();
		return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP
				|| action == MotionEvent.ACTION_CANCEL;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The trimmer always receives the event, even while blocked or disabled; only the two
		// sticks are gated. A release or cancel still reaches them, so a stick blocked or disabled
		// while held lets go of its finger.
		trimerView.dispatchTouchEvent(ev);
		
		// && binds tighter than ||, so this reads: (not blocked and enabled) or the event ends a
		// press.
		if (!touchBlocked && joystickEnabled || endsPress(ev)) {
			throttleView.dispatchTouchEvent(ev);
			directionView.dispatchTouchEvent(ev);
		}
		// super is not called and true is always returned, so this view consumes every gesture it
		// receives.
		return true;
	}
}
