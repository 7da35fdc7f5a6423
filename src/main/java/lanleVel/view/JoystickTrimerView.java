/*
 * Horizontal trim slider that draws a track, a slider bar, a cursor and the current trim value as
 * text. The trim starts at 50 and stays within 0..100. A finger that goes down inside hitRect
 * changes the trim by its horizontal movement. Each move reports the new trim to
 * LevelListener.onLevelChanged and calls invalidate, and onDraw turns the trim into the cursor's
 * offset along the slider. Touch is handled only while SoundManager.isEnabled() returns true;
 * otherwise each event just causes a redraw and is left unhandled.
 */
package lanleVel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import lanleVel.util.SoundManager;
import com.icess.Activity.R;

/**
 * 重写draw 在画布上绘制朝向移动控件
 */
public class JoystickTrimerView extends View implements Animation.AnimationListener {
	private Bitmap trackBitmap;
	private Bitmap sliderBitmap;
	private Bitmap cursorBitmap;
	private RectF hitRect;
	private float trimValue = 50;
	private LevelListener listener;
	private float touchX, lastTouchX;
	/** 滑动偏移量 */
	private float cursorOffsetX;
	/** 圆球和底槽Y值 */
	private float sliderOffset;

	boolean isTouching = false;
	private int activePointerId = -1;

	public JoystickTrimerView(Context context) {
		super(context);
		loadBitmaps();
	}

	public JoystickTrimerView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		loadBitmaps();
	}

	/**
	 * Spreads 0..100 over the slider width minus the cursor width, so the cursor stays on the bar.
	 * Example: slider 200, cursor 20 and trim 50 give 90.
	 */
	private float computeCursorOffset(float trimValue) {
		this.cursorOffsetX = (trimValue / 100.0F * (this.sliderBitmap
				.getWidth() - this.cursorBitmap.getWidth()));
		return this.cursorOffsetX;
	}

	/**
	 * 加载图片
	 */
	private void loadBitmaps() {
		this.trackBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.joy_trimer_bg);
		this.sliderBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.joy_trimer);
		this.cursorBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.joy_trimer_cursor);
		// This starting offset is replaced by computeCursorOffset on the first draw.
		this.cursorOffsetX = (this.cursorBitmap.getWidth() / 2);
		this.sliderOffset = (float) (2.2 * this.sliderBitmap.getHeight());
		this.trimValue = 50.0F;
	}

	public final void setListener(LevelListener listener) {
		this.listener = listener;
	}

	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		onDraw(canvas);
		// The touch area is the track's width centred on getRight, from 0 down to three quarters
		// of the track's height. That is the part of the track left visible after onDraw shifts it
		// up by a quarter.
		hitRect = new RectF((getRight() - trackBitmap.getWidth()) / 2, 0,
				(getRight() + trackBitmap.getWidth()) / 2,
				trackBitmap.getHeight() * 3 / 4);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		Paint pText = new Paint();
		pText.setTextSize(20);
		pText.setColor(this.getResources().getColor(R.color.black));

		cursorOffsetX = computeCursorOffset(trimValue);

		// The track is drawn a quarter of its height above the view top, so only its lower three
		// quarters show.
		canvas.drawBitmap(trackBitmap, (getRight() - trackBitmap.getWidth()) / 2,
				-trackBitmap.getHeight() / 4, paint);

		// The slider's top sits sliderOffset above the track's bottom, minus the same quarter
		// shift. Example: track 200 and slider 20 give y = 200 - 44 - 50 = 106.
		canvas.drawBitmap(sliderBitmap,
				(getWidth() - sliderBitmap.getWidth()) / 2,
				trackBitmap.getHeight() - this.sliderOffset
						- trackBitmap.getHeight() / 4, paint);

		/** 滑动位置移动 **/
		canvas.drawBitmap(cursorBitmap, (getWidth() - sliderBitmap.getWidth())
				/ 2 + cursorOffsetX, trackBitmap.getHeight()
				- sliderOffset - this.sliderBitmap.getHeight() / 2 - 
				trackBitmap.getHeight() / 4, paint);

		/** 绘制当前值 **/
		canvas.drawText(String.valueOf((int) trimValue),
				(getRight() - sliderBitmap.getWidth()) / 2,
				trackBitmap.getHeight() - sliderOffset - 5 - 
						trackBitmap.getHeight() / 4, pText);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		int index = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;

		int pointerId = event.getPointerId(index);
		float x = event.getX(index);
		float y = event.getY(index);
		// When this is false no tracking happens; the method falls through to the invalidate below
		// and returns false.
		if(SoundManager.isEnabled()){
			switch (action) {
	
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					if (activePointerId >= 0 || hitRect == null) {
						return handled;
					}
					if (hitRect.contains(x, y)) {
	
						activePointerId = pointerId;
						lastTouchX = x;
						// These checks use the first pointer's position against the track size.
						// activePointerId is already set at this point, so later moves still
						// change the trim even when this down returns false.
						if (event.getX() > trackBitmap.getWidth()
								|| event.getY() > trackBitmap.getHeight()) {
							return handled;
						}
						lastTouchX = x;
						handled = true;
						break;
					}
					return handled;
	
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_CANCEL:
					// Release, or a cancel while a finger is tracked, keeps the trim value.
					if (pointerId == activePointerId || action == MotionEvent.ACTION_CANCEL && activePointerId >= 0) {
						activePointerId = -1;
						return true;
					}
					break;
	
				case MotionEvent.ACTION_MOVE:
					for (index = 0; index < event.getPointerCount(); index++) {
						if (event.getPointerId(index) == activePointerId) {
	
							x = event.getX(index);
							y = event.getY(index);
							if (hitRect == null) {
								return handled;
							}
	
							touchX = x;
							// Each pixel of horizontal movement changes the trim by 0.2, so a 10
							// pixel drag to the right adds 2.
							trimValue += (touchX - lastTouchX) * 0.2;
							if (trimValue < 0) {
								trimValue = 0;
							}
							if (trimValue > 100) {
								trimValue = 100;
							}
							if (listener != null) {
								// The listener receives the value after clamping, so it always
								// sees 0..100.
								listener.onLevelChanged(trimValue);
							}
							cursorOffsetX = computeCursorOffset(trimValue);
							lastTouchX = touchX;
							handled = true;
						}
					}
					break;

				default:
					return handled;
			}
		}
		
		invalidate();
		return handled;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
