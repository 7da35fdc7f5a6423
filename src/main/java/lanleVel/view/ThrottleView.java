/*
 * Shows a sliding throttle panel whose trimmer knob and numeric label follow horizontal drags,
 * clamped to the RotorRange throttle limits, and passes each new value to a ThrottleListener.
 * install must run before togglePosition or reset, since it supplies the panel layout params they
 * move. togglePosition animates the container between the resting and shifted Y positions, and
 * onAnimationEnd commits the new position; idle is false while a slide runs. Touch handling
 * follows one finger at a time by pointer id and changes the value only while atTop holds.
 */
package lanleVel.view;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lanleVel.config.RotorRange;
import lanleVel.callback.KnobCallback;
import lanleVel.util.ScreenMetrics;

import com.icess.Activity.R;

public final class ThrottleView extends BaseView implements
		Animation.AnimationListener, KnobCallback {

	AbsoluteLayout parentLayout;

	AbsoluteLayout.LayoutParams layoutParams;

	private AbsoluteLayout.LayoutParams panelParams;

	ScreenMetrics screen;

	/**
	 * Slide length in milliseconds for togglePosition.
	 */
	public int duration = 200;

	/**
	 * startX holds the x of the previous move, so each move adds only the distance since the last
	 * one.
	 */
	private float startX;
	private float lastX;
	private float deltaX;

	/**
	 * Pointer id of the finger driving the slider; -1 means none.
	 */
	private int activePointer = -1;

	/**
	 * Unrounded value, kept so small drags add up between rounded steps.
	 */
	private double currentValue;

	private SteeringKnobView indicator;
	private RelativeLayout container;
	private ThrottleListener listener;

	private ImageView backgroundView;
	private RectF bounds;
	public boolean active = true;
	private TextView label;

	/* [Properties] */

	public boolean idle = true;

	public boolean detached = false;

	/**
	 * True while the panel sits at its resting Y; drags change the value only then.
	 */
	public boolean atTop = true;

	/* [Methods] */

	public void togglePosition() {
		float displacementY;
		TranslateAnimation anim;

		if (!atTop) {

			panelParams.y = ScreenMetrics.getPanelRestY();

			// Moving to rest: the animation starts at the shifted spot and travels to rest, so
			// rest 400 and shifted 100 give an offset of +300.
			displacementY = ScreenMetrics.getPanelRestY() - ScreenMetrics.getPanelShiftedY();

			anim = new TranslateAnimation(0, 0, 0, displacementY);
			atTop = true;
		} else {

			panelParams.y = ScreenMetrics.getPanelShiftedY();

			// The reverse offset, -300 in the same example, from the resting spot to the shifted
			// one.
			displacementY = -(ScreenMetrics.getPanelRestY() - ScreenMetrics.getPanelShiftedY());

			anim = new TranslateAnimation(0, 0, 0, displacementY);
			atTop = false;
		}

		// The new y takes effect only in onAnimationEnd, so until then the container keeps its old
		// layout position and the animation carries it visually.
		anim.setFillEnabled(true);
		anim.setDuration(duration);
		anim.setAnimationListener(this);
		container.startAnimation(anim);
	}

	/**
	 * Ends a running slide at its destination: clearing the animation ends it, and onAnimationEnd
	 * commits the position and sets idle.
	 */
	public void stopMove() {
		container.clearAnimation();
	}

	@Override
	public void setValue(int value) {
		indicator.setValue(value);
		label.setText(new StringBuilder().append(value).toString());
	}

	public void detach(AbsoluteLayout parentLayout) {
		parentLayout.removeView(container);
		detached = true;
	}

	public void install(AbsoluteLayout parentLayout,
			AbsoluteLayout.LayoutParams containerParams) {
		this.parentLayout = parentLayout;
		this.layoutParams = containerParams;
		// Both fields refer to the params object passed in, so later y changes act on that object.
		this.panelParams = containerParams;
		parentLayout.addView(container, containerParams);

		Drawable background = loadDrawable(R.drawable.trimer_background);

		int layoutWidth = containerParams.width;
		int layoutHeight = containerParams.height;
		backgroundView.setImageDrawable(background);

		RelativeLayout.LayoutParams backgroundParams = (RelativeLayout.LayoutParams) backgroundView
				.getLayoutParams();

		backgroundParams.width = layoutWidth;
		backgroundParams.height = layoutHeight;
		backgroundView.setLayoutParams(backgroundParams);

		RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
				ScreenMetrics.getTrimmerWidth(), ScreenMetrics.getTrimmerHeight());
		indicatorParams.topMargin = ScreenMetrics.getTrimmerTop();
		// Centers the trimmer on the screen width, not on the container width.
		indicatorParams.leftMargin = ScreenMetrics.width / 2 - ScreenMetrics.getTrimmerWidth() / 2;

		indicator.attachTo(container, indicatorParams);

		indicator.setKnobImage(loadDrawable(R.drawable.trimer_cursor), ScreenMetrics.getKnobWidth(),
				ScreenMetrics.getKnobHeight());
		indicator.setSecondaryImage(loadDrawable(R.drawable.joy_trimer), ScreenMetrics.getTrimmerWidth(),
				ScreenMetrics.getTrimmerHeight());

		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
				40, 40);

		labelParams.leftMargin = indicatorParams.leftMargin;
		labelParams.topMargin = indicatorParams.leftMargin - 10;

		container.addView(label, labelParams);
		// Matches the starting currentValue of 60.
		label.setText("60");

	}

	public void setListener(
			ThrottleListener listener) {
		this.listener = listener;
	}

	public void reset() {
		panelParams.y = ScreenMetrics.getPanelRestY();

		// Applied at once, with no animation, unlike togglePosition.
		container.setLayoutParams(panelParams);

		atTop = true;
		currentValue = 60;
		setValue(60);

		indicator.resetKnob();
	}

	public void reattach(AbsoluteLayout parentLayout) {
		parentLayout.addView(container);
		detached = false;
	}

	public void resetIndicator() {
		indicator.resetKnob();
	}

	/* [Construction] */

	public ThrottleView(Context context, ScreenMetrics screen) {
		super(context);
		this.context = context;
		this.screen = screen;

		// Touch area in screen coordinates: horizontal limits are fixed fractions of the screen
		// width, and the vertical span is the trimmer below the resting panel top. It is computed
		// once, so it does not follow the panel when it is shifted.
		bounds = new RectF(Math.round((float) ScreenMetrics.width * 0.1609375f),
				ScreenMetrics.getPanelRestY() + ScreenMetrics.getTrimmerTop(),
				Math.round((float) ScreenMetrics.width * 0.8296875f),
				ScreenMetrics.getPanelRestY() + ScreenMetrics.getTrimmerTop() + ScreenMetrics.getTrimmerHeight());

		// Starts at 60, the value install shows.
		currentValue = 60;

		container = new RelativeLayout(context);
		backgroundView = new ImageView(context);
		container.addView(backgroundView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		indicator = new SteeringKnobView(context, this.screen);
		label = new TextView(context);

		int black = context.getResources().getColor(R.color.black);
		label.setTextColor(black);

	}

	/* [EventListening] */

	// A horizontal drag inside the trimmer area changes the value while the panel is at its resting position.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;

		int action = event.getAction();
		int actionCode = (action & MotionEvent.ACTION_MASK);
		// Index of the pointer that went down or up; for other actions it is 0.
		int pointerIndex = (event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT);
		int pointerId = event.getPointerId(pointerIndex);

		float x = event.getX(pointerIndex);
		float y = event.getY(pointerIndex);

		switch (actionCode) {
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_DOWN:
			if (activePointer >= 0) { // this is the second finger on the view
				return false;
			}

			// A press starts tracking only inside bounds; otherwise it goes unhandled.
			if (bounds.contains(x, y) && activePointer < 0) {
				handled = true;
				activePointer = pointerId;
				startX = x;

			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:

			// Lifting any other finger leaves the tracked one active.
			if (pointerId == activePointer) {
				activePointer = -1;
				handled = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// The gesture is over for every finger, so the slider takes the next press.
			activePointer = -1;
			break;

		case MotionEvent.ACTION_MOVE:

			for (int size = event.getPointerCount(), i = 0; i < size; i++) {

				if (event.getPointerId(i) != activePointer) {
					handled = false;
					continue;
				}

				handled = true;
				x = event.getX(i);
				y = event.getY(i);

				if (atTop) {

					lastX = x;

					deltaX = startX - lastX;

					// A 300-pixel drag to the right adds half of THROTTLE_MAX; moving from x 100
					// to 160 gives deltaX -60 and adds 0.1 times THROTTLE_MAX. Leftward drags
					// lower the value.
					currentValue -= deltaX / 300 * RotorRange.THROTTLE_MAX * 0.5;

					int value = (int) Math.round(currentValue);

					// currentValue is clamped along with value, so dragging back from a limit
					// responds at once instead of first unwinding the overshoot.
					if (value >= RotorRange.THROTTLE_MAX) {
						value = RotorRange.THROTTLE_MAX;
						currentValue = RotorRange.THROTTLE_MAX;
					} else if (value <= RotorRange.THROTTLE_MIN) {
						value = RotorRange.THROTTLE_MIN;
						currentValue = RotorRange.THROTTLE_MIN;
					}

					// The next move measures its distance from here.
					startX = lastX;

					setValue(value);

					if (listener != null) {
						listener.onValueChanged(value);
					}
				}

			}

			break;
		}

		return handled;
	}

	/* [Listeners] */

	@Override
	public void onAnimationStart(Animation animation) {
		idle = false;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// Commits the y set by togglePosition, so the container stays where the animation ended.
		container.setLayoutParams(panelParams);

		idle = true;

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
