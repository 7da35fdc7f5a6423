/*
 * Throttle control that draws a track bitmap and a knob whose height reflects a throttle value
 * clamped to 0..100. One finger that goes down inside hitRect changes the throttle by its vertical
 * movement and calls invalidate. onDraw then places the knob through computeKnobY, which also
 * calls ValueListener.onValueChanged unless suppressCallback is set. dispatchDraw rebuilds hitRect
 * on every pass, so touches count only after the first draw. Releasing the finger leaves the
 * throttle where it is.
 */
package lanleVel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.icess.Activity.R;

/**
 * Throttle control: a knob moved vertically along a track bitmap
 * drawn on the canvas.
 */
public class JoystickThrottleView extends View {

	private Bitmap trackBitmap;
	private Bitmap knobBitmap;
	private Context context;
	private Display display;
	/**
	 * The knob centre's y in view pixels, recomputed from throttle on every draw.
	 */
	private float knobY;
	private View parentView;
	/**
	 * 0 puts the knob at the bottom of its travel and 100 at the top.
	 */
	private float throttle;
	private ValueListener listener;
	private float touchY;
	private float lastTouchY;
	boolean isTouching = false;
	/**
	 * The id of the finger being followed, or -1 when none is.
	 */
	private int activePointerId = -1;

	public boolean suppressCallback = false;

	private RectF hitRect;

	private int knobInset;

	public JoystickThrottleView(Context context) {
		super(context);
		loadBitmaps();
	}

	public JoystickThrottleView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		loadBitmaps();
	}

	/**
	 * The lowest knob centre is the track bottom less the inset and half the knob. Each unit of
	 * value lifts it by a hundredth of the track height left after the knob and both insets.
	 * Example: view 300, track 200 and knob 60 (inset 20) give 200 at 0, 150 at 50 and 100 at 100.
	 * The listener receives the throttle field, not the parameter.
	 */
	private float computeKnobY(float value,
			boolean suppressCallback) {
		this.knobY = ((getHeight() + trackBitmap.getHeight()) / 2
				- knobInset
				- knobBitmap.getHeight()
						/ 2 - value / 100.0F * (trackBitmap.getHeight()
				- knobBitmap.getHeight() - knobInset * 2));
		if ((!suppressCallback) && (this.listener != null)) {
			this.listener.onValueChanged(this.throttle);
		}
		return this.knobY;
	}

	private void loadBitmaps() {
		trackBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.joystick_l1);
		knobBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.moshi_heng_z);
		knobInset = knobBitmap.getHeight() / 3;
		// A first estimate relative to the track alone; the first onDraw replaces it with a
		// view-relative value.
		this.knobY = (trackBitmap.getHeight() - knobBitmap.getHeight() / 2 - knobInset);
		this.throttle = 0.0F;
	}

	/**
	 * The value is not clamped here, so the knob can be drawn past either end until the next drag.
	 */
	public final void setThrottle(float throttle) {
		this.throttle = throttle;
		invalidate();
	}

	public final void setDisplayInfo(Context context, Display display, View parentView) {
		this.context = context;
		this.display = display;
		this.parentView = parentView;
	}

	public final void setListener(ValueListener valueListener) {
		this.listener = valueListener;
	}

	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		onDraw(canvas);
		float left = getLeft();
		float right = getRight();
		float top = getTop();
		float bottom = getBottom();
		if (parentView != null) {
			left += parentView.getLeft();
			// right is shifted by the parent's left edge, not its right.
			right += parentView.getLeft();
			top += parentView.getTop();
			bottom += parentView.getBottom();
		}
		// The touch area spans 40% to 60% of the right edge and runs from top to half of bottom.
		// Example: right 1000, top 0 and bottom 800 give (400, 0, 600, 400).
		hitRect = new RectF(0.4F * right, top,
				right * 0.6F, bottom * 0.5F);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		// Each redraw recomputes the knob height and, unless suppressed, reports the throttle
		// again.
		this.knobY = computeKnobY(this.throttle, this.suppressCallback);
		canvas.drawBitmap(
				this.trackBitmap,
				(getWidth() - trackBitmap.getWidth()) / 2,
				(getHeight() - trackBitmap.getHeight())
						/ 2, paint);
		canvas.drawBitmap(this.knobBitmap,
				(getWidth() - knobBitmap.getWidth()) / 2,
				this.knobY - this.knobBitmap.getHeight() / 2, paint);
	}

	/**
	 * @param event
	 *            the touch event
	 * @return boolean whether the event has been consumed
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		int index = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;

		int pointerId = event.getPointerId(index);
		float x = event.getX(index);
		float y = event.getY(index);

		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				if (activePointerId >= 0 || hitRect == null) {
					return handled;
				}
	
				if (hitRect.contains(x, y)) {
					activePointerId = pointerId;
					lastTouchY = y;
					handled = true;
				}
				// A down event returns here directly, so it does not trigger a redraw.
				return handled;
	
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				// Release, or a cancel while a finger is tracked, keeps the throttle where it was.
				if (pointerId == activePointerId || action == MotionEvent.ACTION_CANCEL && activePointerId >= 0) {
					activePointerId = -1;
					// Release returns without calling invalidate, so the knob stays drawn where it
					// was.
					return true;
				}
				break;
	
			case MotionEvent.ACTION_MOVE:
				for ( index = 0; index < event.getPointerCount(); index++) {
	
					if (event.getPointerId(index) == activePointerId) {
						x = event.getX(index);
						y = event.getY(index);
						if (hitRect != null) {
							touchY = y;
							// Dragging up 10 pixels raises the throttle by 6; the two checks that
							// follow keep it within 0..100.
							throttle -= (touchY - lastTouchY) * 0.6;
							if (throttle < 0) {
								throttle = 0;
							}
							if (throttle > 100) {
								throttle = 100;
							}
							computeKnobY(this.throttle, this.suppressCallback);
							lastTouchY = touchY;
							handled = true;
						}
						// Redraws the knob at its new place, then returns at the first matching pointer.
						invalidate();
						return handled;
					}
				}
	
				break;

			default:
				return handled;
		}
		invalidate();
		return handled;
	}
}
