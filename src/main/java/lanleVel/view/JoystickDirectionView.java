/*
 * Joystick-style control whose knob is centred in its base bitmap and moves by a horizontal value
 * clamped to -90..90 and a vertical value clamped to -100..100. onTouchEvent follows one finger
 * that went down inside hitRect and adds its movement since the last event to both values, pixel
 * for pixel. It then calls invalidate. onDraw turns the values into a knob point through
 * computeKnobPosition, which also calls DragListener.onDragged with (vertical, horizontal) unless
 * suppressCallback is set. onDraw then keeps the point within radius of the view centre. Lifting
 * the finger returns both values to zero, and the redraw that follows reports the zeros.
 */
package lanleVel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.icess.Activity.R;

/**
 * Joystick whose knob is moved horizontally and vertically
 * around the centre of a base bitmap drawn on the canvas.
 */
public class JoystickDirectionView extends View {

	private Bitmap baseBitmap;
	private Bitmap knobBitmap;
	private Display display;
	private Context context;
	private View parentView;
	private DragListener listener;
	private PointF center = null;
	private PointF knobPosition = null;
	/**
	 * The largest distance, in pixels, that onDraw lets the knob centre sit from the view centre.
	 */
	private float radius;
	/** 水平方向旋转值 */
	private float horizontalValue;
	/** 垂直方向移动值 */
	private float verticalValue;
	private float touchX;
	private float touchY;
	private float lastTouchX;
	private float lastTouchY;
	boolean isTouching = false;
	/**
	 * The id of the finger being followed, or -1 when none is. Only this finger's moves change the
	 * values.
	 */
	private int activePointerId = -1;

	/**
	 * When true, computeKnobPosition computes the point without calling the listener.
	 */
	public boolean suppressCallback = false;

	/**
	 * Rebuilt by every dispatchDraw, and null before the first one, so early touches are ignored.
	 */
	private RectF hitRect;

	private int knobInset;

	public JoystickDirectionView(Context context) {
		super(context);
		loadBitmaps();
	}

	public JoystickDirectionView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		loadBitmaps();
	}

	/**
	 * Maps each value to a pixel offset of value / 100 times radius from the view centre. The
	 * listener is called with the current fields on every call, including each redraw.
	 */
	private PointF computeKnobPosition(float horizontalOffset,
			float verticalOffset) {
		float x = 0.0F, y = 0.0F;
		if (horizontalOffset >= 0.0F) {
			x = getWidth() / 2 + horizontalOffset / 100.0F * this.radius;
		}
		if (horizontalOffset <= 0.0F) {
			x = getWidth() / 2 + horizontalOffset / 100.0F * this.radius;
		}
		// Both vertical branches compute the same y, with positive values moving up. Example:
		// height 200, radius 60 and offset 50 give y = 70.
		if (verticalOffset >= 0.0F) {
			y = getHeight() / 2 - verticalOffset / 100.0F * this.radius;
		}
		if (verticalOffset <= 0.0F) {
			y = getHeight() / 2 - verticalOffset / 100.0F * this.radius;
		}
		if ((!this.suppressCallback) && (this.listener != null)) {
			this.listener.onDragged(this.verticalValue,
					this.horizontalValue);
		}
		return new PointF(x, y);
	}

	private void loadBitmaps() {
		baseBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.joystick_r1);
		knobBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.moshi_heng_y);
		knobInset = knobBitmap.getHeight() / 3;
		this.center = new PointF();
		this.knobPosition = new PointF();
		this.horizontalValue = 0.0F;
		this.verticalValue = 0.0F;
		// Example: a base 200 wide and a 40 by 60 knob (inset 20) give a radius of 60.
		this.radius = ((baseBitmap.getWidth() - 2 * this.knobInset) / 2 - knobBitmap.getWidth() / 2);
	}

	/**
	 * Unlike setHorizontalValue this does not call invalidate, so the knob moves only at the next
	 * redraw.
	 */
	public final void setVerticalValue(float value) {
		this.verticalValue = value;
	}

	/**
	 * dispatchDraw reads parentView to offset hitRect into the parent's coordinates.
	 */
	public final void setDisplayInfo(Context context, Display display, View parentView) {
		this.context = context;
		this.display = display;
		this.parentView = parentView;
	}

	public final void setListener(DragListener listener) {
		this.listener = listener;
	}

	/**
	 * The value is not clamped until the next drag.
	 */
	public final void setHorizontalValue(float value) {
		this.horizontalValue = value;
		invalidate();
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
			right += parentView.getRight();
			top += parentView.getTop();
			bottom += parentView.getBottom();
		}
		// The touch area is a band taken from fractions of the summed bounds. Example: left 0,
		// right 800 and bottom 1000 give (0, 250, 360, 400).
		hitRect = new RectF(left, 0.25F * bottom,
				right * 0.45F, bottom * 0.4F);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		this.center.x = (getWidth() / 2);
		this.center.y = (getHeight() / 2);
		this.knobPosition = computeKnobPosition(this.horizontalValue,
				this.verticalValue);
		float distance = (float) Math.sqrt(Math.pow(
				(this.knobPosition.x - this.center.x), 2.0D)
				+ Math.pow((this.knobPosition.y - this.center.y), 2.0D));
		// When the point is outside the radius, it is scaled back onto the circle along the same
		// direction from the centre.
		if (distance > this.radius) {
			this.knobPosition
					.set(
							(this.knobPosition.x - this.center.x) * this.radius
									/ distance + this.center.x,
							(this.knobPosition.y - this.center.y)
									* this.radius
									/ distance + this.center.y);
		}

		canvas.drawBitmap(this.baseBitmap, (getWidth() - baseBitmap
				.getWidth()) / 2, (getHeight() - baseBitmap.getHeight()) / 2,
				paint);
		canvas.drawBitmap(this.knobBitmap, this.knobPosition.x
				- this.knobBitmap.getWidth() / 2, this.knobPosition.y
				- this.knobBitmap.getHeight() / 2, paint);
	}

	/**
	 * @param event
	 *            the touch event
	 * @return boolean whether the event has been consumed
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		// For pointer down and up actions this index names the finger that changed; for other
		// actions it is 0.
		int index = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;

		int pointerId = event.getPointerId(index);
		float x = event.getX(index);
		float y = event.getY(index);

		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// Only one finger is tracked at a time, and nothing is tracked before hitRect
				// exists.
				if (activePointerId >= 0 || hitRect == null) {
					return handled;
				}
	
				if (hitRect.contains(x, y)) {
					activePointerId = pointerId;
					lastTouchX = x;
					lastTouchY = y;
					handled = true;
				}
				break;
	
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				// Release, or a cancel while a finger is tracked, re-centres both axes.
				if (pointerId == activePointerId || action == MotionEvent.ACTION_CANCEL && activePointerId >= 0) {
					activePointerId = -1;
					handled = true;
					this.verticalValue = 0;
					this.horizontalValue =0;
				}
				break;
	
			case MotionEvent.ACTION_MOVE:
				for ( index = 0; index < event.getPointerCount(); index++) {
	
					if (event.getPointerId(index) == activePointerId) {
						x = event.getX(index);
						y = event.getY(index);
						if (hitRect == null)
							return handled;
	
						touchX = x;
						touchY = y;
						horizontalValue += touchX - lastTouchX;
						// Dragging up increases the vertical value one unit per pixel, so a drag
						// up of 30 pixels adds 30.
						verticalValue -= touchY - lastTouchY;
						if (verticalValue > 100)
							verticalValue = 100;
						if (verticalValue < -100) {
							verticalValue = -100;
						}
						if (horizontalValue > 90) {
							horizontalValue = 90;
						}
						if (horizontalValue < -90) {
							horizontalValue = -90;
						}
						lastTouchX = touchX;
						lastTouchY = touchY;
						handled = true;
						// The returned point is not kept; the call reports the new values, and the
						// invalidate below redraws.
						computeKnobPosition(
							horizontalValue,
							verticalValue);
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
