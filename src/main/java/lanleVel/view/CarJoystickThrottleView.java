/*
 * Draws a vertical throttle stick and turns one finger's vertical drag into a value from 0 to 100
 * that rests at 50. A press counts only if it lands inside a rectangle that dispatchDraw rebuilds
 * on every draw; until the first draw it is null and presses are ignored. Each move shifts the
 * value by the distance dragged, and computeHandlePosition reports the value to the listener
 * unless suppressCallback is set. Releasing or cancelling the tracked finger sets the value back
 * to 50 and calls onPositionReset.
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

public class CarJoystickThrottleView extends View {

	private float value;
	private Bitmap baseBitmap;
	private Bitmap upperBitmap;
	private Bitmap lowerBitmap;
	private Bitmap handleBitmap;
	private float handleY;
	private int handleMargin;
	private RectF touchArea;
	private PositionListener listener;
	private Context context;
	private float touchY;
	private float lastTouchY;
	private View parentView;
	private Display display;
	boolean ready = false;
	private int activePointerId = -1;
	
	public boolean suppressCallback = false;
	
	public CarJoystickThrottleView(Context context) {
		super(context);
		loadBitmaps();
	}

	public CarJoystickThrottleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadBitmaps();
	}

	private void loadBitmaps() {
		baseBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weccan_car_joystick_l3);		
		upperBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weccan_car_joystick_l2);	
		lowerBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weccan_car_joystick_l1);	
		handleBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weccan_car_joystick_l_handle);
		handleMargin = handleBitmap.getHeight() / 3;
		// Only a first guess from the bitmap sizes; onDraw replaces it with a position based on
		// the view height.
		handleY = baseBitmap.getHeight() - handleBitmap.getHeight() / 2
				- handleMargin;

		// Starts at the midpoint, the same value a release returns to.
		value = 50f;
		
	}

	/**
	 * Value 0 puts the handle at the bottom of the centred track and 100 at the top. Example: view
	 * height 400, base 300, handle 60 (margin 20) give 350 - 20 - 30 - value/100 * 200, which is
	 * 300 - 2 * value, so 50 gives 200.
	 */
	private float computeHandlePosition(float value) {
		// Compute handle Y
		handleY = (this.getHeight() + baseBitmap.getHeight()) / 2
				- handleMargin - handleBitmap.getHeight() / 2
				- (value / 100f)
				* (baseBitmap.getHeight() - handleBitmap.getHeight() - 2
						* handleMargin);

		// It reports the field, not the argument, and onDraw calls this method, so every redraw
		// notifies the listener as well.
		if (!suppressCallback&&listener != null)
			listener.onPositionChanged(this.value);
		
		return handleY;
	}

	public final void setValue(float value) {
		this.value = value;
		this.invalidate();
	}

	public final void setDisplayInfo(Context context, Display display, View parentView) {
		this.context = context;
		this.display = display;
		this.parentView = parentView;
	}

	public final void setListener(PositionListener listener) {
		this.listener = listener;
	}

	/**
	 * The touch area spans 40% to 60% of right across and top to half of bottom down. For example,
	 * right 1000 and bottom 800 give x 400 to 600 and y top to 400.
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
			left = parentView.getLeft();
			right += parentView.getLeft();
			top += parentView.getTop();
			bottom += parentView.getBottom();
		}

		float touchRight, touchBottom;
		touchRight = right * 0.6f;
		touchBottom = bottom *0.5f;
		float touchLeft = right * 0.4f;

		touchArea = new RectF(touchLeft, top, touchRight, touchBottom);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();

		// Draw handle
		if (this.value >= 0f) {
			
			// The upper image is drawn above 50, the lower image below 50 and the plain base at
			// exactly 50; a value below 0 draws nothing at all.
			if(this.value>50f)
				canvas.drawBitmap(upperBitmap, (this.getWidth() - baseBitmap
					.getWidth()) / 2, (this.getHeight() - baseBitmap.getHeight()) / 2,paint);
			else if(this.value<50f){
				canvas.drawBitmap(lowerBitmap, (this.getWidth() - baseBitmap
						.getWidth()) / 2, (this.getHeight() - baseBitmap.getHeight()) / 2,paint);
			}else{
			canvas.drawBitmap(baseBitmap, (this.getWidth() - baseBitmap
					.getWidth()) / 2, (this.getHeight() - baseBitmap.getHeight()) / 2,paint);
			}
			
			handleY = computeHandlePosition(this.value);
			// The handle is centred across; only its height follows the value.
			int x = (this.getWidth() - this.handleBitmap.getWidth()) / 2;
			float y = (this.handleY - this.handleBitmap.getHeight() / 2);

			canvas.drawBitmap(handleBitmap, x, y, paint);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean handled = false;
		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;

		// For POINTER_DOWN and POINTER_UP this index names the finger that changed; for other
		// actions it is 0.
		int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		int pointerId = event.getPointerId(pointerIndex);
		float ex = event.getX(pointerIndex);
		float ey = event.getY(pointerIndex);

		switch (actionCode) {
		case android.view.MotionEvent.ACTION_DOWN:
		case android.view.MotionEvent.ACTION_POINTER_DOWN:
			// Only take a pointer when none is tracked yet
			if (this.activePointerId < 0 && touchArea != null
					&& touchArea.contains(ex, ey)) {

				activePointerId = pointerId;
				this.lastTouchY = ey;
				// Remember there's been a valid DOWN
				handled = true;
			}
			return handled;
		case android.view.MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++) {
				if (event.getPointerId(i) == activePointerId) {
					float y = event.getY(i);

					if (touchArea == null)
						return handled;

					touchY = y;

					// Screen y grows downward, so dragging up raises the value, at 0.6 per pixel.
					// Example: value 50 and a drag from y 300 to 250 give 50 + 30 = 80, and the
					// clamps below keep it within 0 to 100.
					this.value -= (touchY - lastTouchY) * 0.6;
					if (this.value < 0f)
						this.value = 0f;
					if (this.value > 100f)
						this.value = 100f;

					// Reports the new value to the listener; the returned position is not used
					// here because onDraw computes it again.
					computeHandlePosition(this.value);

					// Each move counts only from the previous event, so a drag held past an end
					// does not build up extra travel, and reversing takes effect at once.
					lastTouchY = touchY;
					// Remember there's been a valid MOVE
					handled = true;
					// Redraws the handle at its new place, then returns.
					this.invalidate();
					return handled;
				}
			}
		// Reached only when no finger in the event is the tracked one.
		break;
		case android.view.MotionEvent.ACTION_UP:
		case android.view.MotionEvent.ACTION_POINTER_UP:
		case android.view.MotionEvent.ACTION_CANCEL:
			// A cancel ends the tracked finger's press as its release does.
			if (pointerId == activePointerId || actionCode == MotionEvent.ACTION_CANCEL && activePointerId >= 0) {
				// setValue redraws at 50, and that redraw reports 50 through onPositionChanged
				// unless suppressCallback is set.
				setValue(50f);
				activePointerId = -1;
				if (listener != null) {
					listener.onPositionReset();
				}
				// Remember there's been a valid UP
				return true;
			}
			break;
		default:
			return handled;
		}

		// Redraw when no tracked pointer was handled
		this.invalidate();

		return handled;

	}

}
