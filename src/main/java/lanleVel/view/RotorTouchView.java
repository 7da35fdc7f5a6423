/*
 * Turns one finger's position and drag inside a fixed screen band into a rotor power sent through
 * RotorSender. A press sets the power from where the finger lands on the rotor pad. Each move then
 * adds a scaled step to rotorValue, clamps it to the RotorRange limits and sends the rounded
 * result. On device type 12, a move more than 100 pixels sideways from the press point reports a
 * direction, and UP or CANCEL reports 0. Only the first finger is tracked, until it is released.
 */
package lanleVel.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import lanleVel.config.RotorRange;
import lanleVel.util.DeviceInfo;
import lanleVel.util.ScreenMetrics;

public final class RotorTouchView extends BaseView {

	private double rotorValue;
	private float lastY;
	private float startY;
	private float startX;
	private float deltaY;
	private RectF touchArea;
	private RotorSender rotorSender;
	public RotorListener listener;
	ScreenMetrics screen;
	private AbsoluteLayout.LayoutParams layoutParams;
	private boolean touchStarted = true;
	private boolean detached = true;
	private int activePointerId = -1;
	private RelativeLayout container;

	public RotorTouchView(Context context, RotorSender rotorSender,
			ScreenMetrics screen) {
		super(context);
		this.context = context;
		this.rotorSender = rotorSender;
		this.screen = screen;

		// Device type 10 narrows the band to the middle half of the screen width; its height is
		// throttleHeight below getTouchAreaTop.
		if (DeviceInfo.getDeviceType() == 10) {
			this.touchArea = new RectF(0.25f * ScreenMetrics.width,
					ScreenMetrics.getTouchAreaTop(), 0.75f * ScreenMetrics.width,
					ScreenMetrics.getTouchAreaTop() + ScreenMetrics.throttleHeight());
		} else {
			this.touchArea = new RectF(0, ScreenMetrics.getTouchAreaTop(),
					ScreenMetrics.width, ScreenMetrics.getTouchAreaTop()
							+ ScreenMetrics.throttleHeight());

		}

		container = new RelativeLayout(this.context);

	}

	private void sendRotorValue(int rotorValue) {
		Log.i("rotorValue", "" + rotorValue);
		rotorSender.setPower(rotorValue);
	}

	public final void setRotorValue(int rotorValue) {
		Log.i("rotor", "" + rotorValue);
		this.rotorValue = rotorValue;
	}

	public final void attachTo(AbsoluteLayout absoluteLayout,
			AbsoluteLayout.LayoutParams layoutParams) {

		detached = false;
		this.layoutParams = layoutParams;
		absoluteLayout.addView(container, layoutParams);

	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;

		int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		int pointerId = event.getPointerId(pointerIndex);
		float ex = event.getX(pointerIndex);
		float ey = event.getY(pointerIndex);

		boolean hasInputDirection = false;
		if (DeviceInfo.getDeviceType() == 12)
			hasInputDirection = true;

		switch (actionCode) {
		case android.view.MotionEvent.ACTION_DOWN:
		case android.view.MotionEvent.ACTION_POINTER_DOWN:
			// Wipe out if there is already a pointer
			if (this.activePointerId >= 0)
				break;

			if (touchArea.contains(ex, ey)) {

				activePointerId = pointerId;

				// Remember area start point
				startY = ey;
				startX = ex;
				
				float padOffset = ScreenMetrics.getRotorPadTop()
						+ ScreenMetrics.getRotorPadHeight() - startY;
				// Height above the pad's bottom edge is scaled to 0 to 255. Example: pad top 100,
				// height 200 and a touch at y 250 give 50 / 200 * 255 = 63.75, sent as 64.
				rotorValue = padOffset / ScreenMetrics.getRotorPadHeight() * 255f;

				int intValue=(int) Math.round(rotorValue);
				// When a limit is hit, rotorValue is clamped as well, so later moves start from
				// the limit and do not first have to undo the overshoot.
				if(intValue>=RotorRange.MAX){
					intValue=RotorRange.MAX;
					rotorValue=RotorRange.MAX;
				}
				else if(intValue<=RotorRange.MIN)
				{
					intValue=RotorRange.MIN;
					rotorValue=RotorRange.MIN;
				}
				sendRotorValue(intValue);
					
				if (listener != null)
					listener.onRotorTouchDown();
				handled = true;
			}
			break;
		case android.view.MotionEvent.ACTION_MOVE:
			handled = false;
			for (int i = 0; i < event.getPointerCount(); i++) {
				// The result follows the last pointer checked
				if (event.getPointerId(i) != activePointerId) {
					handled = false;
					continue;
				}

				float x = event.getX(i);

				// Store the current finger position
				lastY = event.getY(i);

				// Calculate difference from start y to finger y
				deltaY = startY - lastY;
				
				// Example: a 100 pixel upward drag gives deltaY 130, which adds 130 / 300 * MAX *
				// 0.5, about 0.22 of MAX.
				deltaY=(float) (deltaY*1.3);

				rotorValue = rotorValue + deltaY / 300f * RotorRange.MAX * 0.5;
				
				int intValue=(int) Math.round(rotorValue);
				if(intValue>=RotorRange.MAX){
					intValue=RotorRange.MAX;
					rotorValue=RotorRange.MAX;
				}
				else if(intValue<=RotorRange.MIN)
				{
					intValue=RotorRange.MIN;
					rotorValue=RotorRange.MIN;
				}
					
				
				// startY moves with the finger so each step counts once, but startX stays at the
				// press point, so sideways travel is measured from there.
				startY = lastY;
				sendRotorValue(intValue);

				if (hasInputDirection) {

					// Direction codes are 2 for right and 1 for left, matching RotorListener.
					if (x - startX > 100) {
						listener.onDirectionChanged(2);
						handled = true;
					} else if (startX - x > 100) {
						listener.onDirectionChanged(1);
						handled = true;
					}
				}

				handled = true;
			}
			break;
		case android.view.MotionEvent.ACTION_CANCEL:
			// A cancel ends the gesture for every finger, so it releases the tracked one as an UP.
			pointerId = activePointerId;
			// falls through
		case android.view.MotionEvent.ACTION_UP:
			// On device type 12 every UP or CANCEL resets the direction to 0, even with no tracked
			// finger; a POINTER_UP does not.
			if (hasInputDirection)
				listener.onDirectionChanged(0);
			// falls through
		case android.view.MotionEvent.ACTION_POINTER_UP:
			// For a cancel, pointerId was set to the tracked id above, so this always releases a
			// tracked finger.
			if (pointerId == activePointerId) {
				this.activePointerId = -1;

				if (listener != null)
					listener.onRotorTouchUp();
				// Remember there's been a valid UP
				handled = true;
			}
			break;
		}

		return handled;
	}

}
