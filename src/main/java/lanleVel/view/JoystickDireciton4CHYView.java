/*
 * Joystick-style control whose knob tracks a horizontal value clamped to -90..90 and a vertical
 * value clamped to 0..100. onTouchEvent follows one finger at a time. It turns the finger's
 * movement into changes of both values and calls invalidate. onDraw then turns the values into a
 * knob point through computeKnobPosition and pulls that point back inside a circle of the computed
 * radius. computeKnobPosition also reports the values to the RotorYawListener unless
 * suppressCallback is set. Touches count only once dispatchDraw has built hitRect from the view's
 * and parent's bounds. Lifting the finger re-centres only the horizontal value.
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
 * over a base bitmap drawn on the canvas.
 */
public class JoystickDireciton4CHYView extends View {

	private Bitmap baseBitmap;
	private Bitmap knobBitmap;
	private Display display;
	private Context context;
	private View parentView;
	private RotorYawListener listener;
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
	 * The id of the finger being followed, or -1 when none is. A second finger is ignored while
	 * this is set.
	 */
	private int activePointerId = -1;

	/**
	 * When true, computeKnobPosition still computes the point but skips the listener call.
	 */
	public boolean suppressCallback = false;

	/**
	 * Null until the first dispatchDraw; until then every down event is left unhandled.
	 */
	private RectF hitRect;

	private int knobInset;

	public JoystickDireciton4CHYView(Context context) {
		super(context);
		loadBitmaps();
	}

	public JoystickDireciton4CHYView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		loadBitmaps();
	}

	/**
	 * Returns the knob centre for the given values. This is called from every onDraw and every
	 * tracked move, and each call notifies the listener with the current fields.
	 */
	private PointF computeKnobPosition(float horizontalOffset,
			float verticalOffset) {
		float x = 0.0F, y = 0.0F;
		// Both branches compute the same x, so any sign maps the same way: width 200, radius 60
		// and offset -50 give x = 70.
		if (horizontalOffset >= 0.0F) {
			x = getWidth() / 2 + horizontalOffset / 100.0F * this.radius;
		}
		if (horizontalOffset <= 0.0F) {
			x = getWidth() / 2 + horizontalOffset / 100.0F * this.radius;
		}
		// y is measured up from the bottom of the view at four radii per 100. Example: height 200,
		// radius 40 and offset 50 give y = 120. onDraw later clamps it to the radius.
		y = getHeight() - verticalOffset / 100.0F * 4 * this.radius;
		if ((!this.suppressCallback) && (this.listener != null)) {
			this.listener.onPositionChanged(this.verticalValue,
					this.horizontalValue);
		}
		return new PointF(x, y);
	}

	private void loadBitmaps() {
		baseBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.joystick_l1);
		knobBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.moshi_heng_z);
		knobInset = knobBitmap.getHeight() / 3;
		this.center = new PointF();
		this.knobPosition = new PointF();
		this.horizontalValue = 0.0F;
		this.verticalValue = 0.0F;
		// The knob bitmap's width and the inset are removed so the knob stays inside the base.
		// Example: a base 200 wide and a 40 by 60 knob (inset 20) give (160 / 2) - 20 = 60.
		this.radius = ((baseBitmap.getWidth() - 2 * this.knobInset) / 2 - knobBitmap.getWidth() / 2);
	}

	/**
	 * The value is not clamped here; the next drag clamps it to 0..100.
	 */
	public final void setVerticalValue(float value) {
		this.verticalValue = value;
		invalidate();
	}

	/**
	 * Of the three values, dispatchDraw reads parentView to place hitRect in the parent's
	 * coordinates.
	 */
	public final void setDisplayInfo(Context context, Display display, View parentView) {
		this.context = context;
		this.display = display;
		this.parentView = parentView;
	}

	public final void setListener(RotorYawListener listener) {
		this.listener = listener;
	}

	/**
	 * Draws through onDraw, then rebuilds hitRect on every pass, so the touch area follows layout
	 * changes.
	 */
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		onDraw(canvas);
		float left = getLeft();
		float right = getRight();
		float top = getTop();
		float bottom = getBottom();
		if (parentView != null) {
			left += parentView.getLeft();
			right = right + parentView.getRight();
			// With a parent view, right becomes a quarter of the summed rights. Example: 400 and 800
			// give 300.
			right /= 4;
			top += parentView.getTop();
			bottom += parentView.getBottom();
		}
		// Without a parent this is simply the view's own bounds within its parent.
		hitRect = new RectF(left, top, right, bottom);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		// The centre uses integer halves of the view size, so an odd width of 201 gives 100.
		this.center.x = (getWidth() / 2);
		this.center.y = (getHeight() / 2);
		this.knobPosition = computeKnobPosition(this.horizontalValue,
				this.verticalValue);
		float distance = (float) Math.sqrt(Math.pow(
				(this.knobPosition.x - this.center.x), 2.0D)
				+ Math.pow((this.knobPosition.y - this.center.y), 2.0D));
		// When the point is farther than radius from the centre, it is moved to the circle along
		// the same direction. Example: centre (100, 100), point (100, 220) and radius 60 give
		// (100, 160).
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
		// The knob bitmap is drawn centred on the clamped point.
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
		// For pointer down and up actions this is the index of the finger that changed. For other
		// actions those bits are zero, so it is 0.
		int index = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;

		int pointerId = event.getPointerId(index);
		float x = event.getX(index);
		float y = event.getY(index);

		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger, or any touch before the first draw, is left unhandled.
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
				// Release, or a cancel while a finger is tracked, re-centres only the horizontal axis.
				// Vertical stays where it was left.
				if (pointerId == activePointerId || action == MotionEvent.ACTION_CANCEL && activePointerId >= 0) {
					activePointerId = -1;
					handled = true;
					this.horizontalValue = 0;
				}
				break;
	
			case MotionEvent.ACTION_MOVE:
				// Each move event can carry several fingers, so the loop looks for the tracked one
				// and applies its movement since the previous event.
				for ( index = 0; index < event.getPointerCount(); index++) {
	
					if (event.getPointerId(index) == activePointerId) {
						x = event.getX(index);
						y = event.getY(index);
						if (hitRect == null)
							return handled;
	
						touchX = x;
						touchY = y;
						horizontalValue += touchX - lastTouchX;
						// Vertical movement is scaled by 0.4 and inverted: dragging up 10 pixels
						// adds 4.
						verticalValue -= (touchY - lastTouchY) * 0.4;
						if (verticalValue > 100)
							verticalValue = 100;
						if (verticalValue < 0) {
							verticalValue = 0;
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
						// The returned point is not kept; the call is made for its listener
						// notification, and the invalidate below redraws the knob.
						computeKnobPosition(
							horizontalValue,
							verticalValue);
					}
				}
	
				break;

			default:
				// Other actions are not consumed and cause no redraw.
				return handled;
		}
		invalidate();
		return handled;
	}
}
