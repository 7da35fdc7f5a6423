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
 * Horizontal steering stick. offset runs from -100 (full left) to 100 (full right) and returns to
 * 0 when the tracked finger lifts.
 */
public class CarJoystickDirectionView extends View {

	private float offset;
	private PointF centerPoint = null;
	private PointF handlePoint = null;
	private Bitmap baseBitmap;
	private Bitmap leftBitmap;
	private Bitmap rightBitmap;
	private Bitmap handleBitmap;
	private int handleMargin;
	private float maxRadius;
	private RectF touchArea;
	private AxisListener listener;
	private Context context;
	private float touchX;
	private float lastTouchX;
	private View parentView;
	private Display display;
	boolean ready = false;
	private int activePointerId = -1;

	public boolean suppressCallback = false;
	
	public CarJoystickDirectionView(Context context) {
		super(context);
		loadBitmaps();
	}

	public CarJoystickDirectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadBitmaps();
	}

	private void loadBitmaps() {
		baseBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weccan_car_joystick_r3);		
		handleBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weccan_car_joystick_r_handle);
		leftBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weccan_car_joystick_r1);
		rightBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weccan_car_joystick_r2);
		// A third of the handle height. For example, a 60 px handle gives a margin of 20.
		handleMargin = handleBitmap.getHeight() / 3;
		centerPoint = new PointF();
		handlePoint = new PointF();

		offset = 0;

		// Set max radius
		maxRadius = (baseBitmap.getWidth() - 2 * handleMargin) / 2
				- handleBitmap.getWidth() / 2;

	}

	/**
	 * Maps offset to x = width / 2 + offset / 100 * maxRadius. For example, width 400, maxRadius
	 * 100 and offset -50 give 150. Unless suppressCallback is set, it also reports the field offset, so every
	 * redraw notifies the listener.
	 */
	private PointF computeHandlePosition(float offset) {
		float handleX = 0;
		float handleY = 0;

		if (offset >= 0)
			handleX = this.getWidth() / 2 + offset / 100
					* maxRadius;
		if (offset <= 0)
			handleX = this.getWidth() / 2 + offset / 100
					* maxRadius;
		handleY = this.getHeight() / 2;

		if (!this.suppressCallback&&listener != null)
			listener.onAxisChanged(this.offset);

		return new PointF(handleX, handleY);
	}

	public final void setOffset(float offset) {
		this.offset = offset;
		this.invalidate();

	}

	public final void setDisplayInfo(Context context, Display display, View parentView) {
		this.context = context;
		this.display = display;
		this.parentView = parentView;
	}

	public final void setListener(AxisListener listener) {
		this.listener = listener;
	}

	/**
	 * Rebuilds the touch area from this view's and the parent's edges on each draw. Until the
	 * first draw it is null, so touches are ignored. For example, right 1000 and bottom 800 give x
	 * from left to 450 and y from 200 to 320.
	 */
	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		onDraw(canvas);

		float left, right, top, bottom;
		left = this.getLeft();
		right = this.getRight();
		top = this.getTop();
		bottom = this.getBottom();
		if (parentView != null) {
			left += parentView.getLeft();
			right += parentView.getRight();
			top += parentView.getTop();
			bottom += parentView.getBottom();
		}

		float touchRight, touchBottom;
		touchRight = 0.45f * right;
		touchBottom = 0.4f * bottom;
		float touchTop = bottom;
		touchTop *= 0.25f;

		touchArea = new RectF(left, touchTop, touchRight, touchBottom);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();

		// Compute center point
		centerPoint.x = this.getWidth() / 2;
		centerPoint.y = this.getHeight() / 2;

		// Compute handle position
		handlePoint = computeHandlePosition(offset);
		
		float distance = (float) Math.sqrt(Math
				.pow(handlePoint.x - centerPoint.x, 2)
				+ Math.pow((handlePoint.y - centerPoint.y), 2));

		// Keeps the handle within maxRadius of the centre. y always equals the centre, so only x
		// is clamped.
		if (distance > maxRadius) {
			handlePoint.set((handlePoint.x - centerPoint.x)
					* maxRadius / distance + centerPoint.x, (handlePoint.y - centerPoint.y)
					* maxRadius / distance + centerPoint.y);
		}
		
		// Shows the left, right or neutral base image depending on which side of the centre the
		// handle sits.
		if(handlePoint.x<centerPoint.x)
			canvas.drawBitmap(leftBitmap, (this.getWidth() - baseBitmap
					.getWidth()) / 2, (this.getHeight() - baseBitmap.getHeight()) / 2,paint);
		else if(handlePoint.x>centerPoint.x)
			canvas.drawBitmap(rightBitmap, (this.getWidth() - baseBitmap
					.getWidth()) / 2, (this.getHeight() - baseBitmap.getHeight()) / 2,paint);
		else
			canvas.drawBitmap(baseBitmap, (this.getWidth() - baseBitmap
					.getWidth()) / 2, (this.getHeight() - baseBitmap.getHeight()) / 2,paint);
			
		// Draw handle
		canvas.drawBitmap(handleBitmap, handlePoint.x - handleBitmap.getWidth()
				/ 2, handlePoint.y - handleBitmap.getHeight() / 2, paint);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean handled = false;
		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;

		// For POINTER_DOWN and POINTER_UP this yields the index of the changing pointer. For other
		// actions it yields 0.
		int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		int pointerId = event.getPointerId(pointerIndex);
		float ex = event.getX(pointerIndex);
		float ey = event.getY(pointerIndex);

		switch (actionCode) {
		case android.view.MotionEvent.ACTION_DOWN:
		case android.view.MotionEvent.ACTION_POINTER_DOWN:
			// Only take a pointer when none is tracked yet
			if (this.activePointerId < 0 && touchArea != null) {
				// A touch outside the area only forces a redraw
				if (!touchArea.contains(ex, ey))
					break;

				activePointerId = pointerId;
				this.lastTouchX = ex;
				// Remember there's been a valid DOWN
				handled = true;
			}
			// Returns before invalidate, so taking a pointer does not redraw by itself.
			return handled;
		case android.view.MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++) {
				if (event.getPointerId(i) == activePointerId) {
					float x = event.getX(i);

					if (touchArea == null)
						return handled;

					touchX = x;

					// One unit per pixel of horizontal drag, clamped to ±100. For example, 30 px
					// right from 80 gives 100.
					this.offset += (touchX - lastTouchX);
					if (this.offset > 100f)
						this.offset = 100f;
					if (this.offset < -100f)
						this.offset = -100f;

					// Called only to notify the listener; the returned point is not used.
					computeHandlePosition(this.offset);

					lastTouchX = touchX;
					// Remember there's been a valid MOVE
					handled = true;
				}
			}
			break;

		case android.view.MotionEvent.ACTION_UP:
		case android.view.MotionEvent.ACTION_POINTER_UP:
		case android.view.MotionEvent.ACTION_CANCEL:
			// Only the tracked finger's release, or a cancel while a finger is tracked, resets the
			// stick. Lifting other fingers leaves it as it is.
			if (pointerId == activePointerId || actionCode == MotionEvent.ACTION_CANCEL && activePointerId >= 0) {
				activePointerId = -1;
				this.offset = 0f;
				if (listener != null) {
					listener.onAxisReleased();
				}
				handled = true;
			}
			break;
		default:
			return handled;
		}

		// Redraw after a move or release
		this.invalidate();

		return handled;

	}

}
