/*
 * Builds a horizontal knob control from three stacked ImageViews (background, secondary image and
 * knob) inside its own RelativeLayout. attachTo must come before the image setters and resetKnob,
 * because they read the stored layoutParams and the knob params it creates. Touches on the
 * container go to a GestureDetector driven by KnobGestureListener, which moves the knob through
 * setValue. disable stops touches from being forwarded.
 */
package lanleVel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lanleVel.config.RotorRange;
import lanleVel.callback.KnobCallback;
import lanleVel.gesture.KnobGestureListener;
import lanleVel.util.ScreenMetrics;

/**
 * A knob on a horizontal track. KnobGestureListener reads the gestures and moves the knob through
 * setValue.
 */
public final class SteeringKnobView extends BaseView implements
		View.OnTouchListener, KnobCallback {

	private ImageView backgroundView;
	private ImageView secondaryView;
	private RelativeLayout.LayoutParams layoutParams;
	private ImageView knobView;
	private AbsoluteLayout.LayoutParams fallbackParams;
	private GestureDetector gestureDetector;
	private KnobGestureListener gestureListener;
	private boolean enabled = true;
	private boolean attached = true;
	private RelativeLayout container;
	ScreenMetrics screen;

	public SteeringKnobView(Context context, ScreenMetrics screenMetrics) {
		super(context);
		this.context = context;
		this.screen = screenMetrics;

		this.container = new RelativeLayout(this.context);

		this.backgroundView = new ImageView(this.context);
		this.secondaryView = new ImageView(this.context);
		this.knobView = new ImageView(this.context);

		this.gestureListener = new KnobGestureListener(this);

		// Enable gesture listener
		this.gestureListener.enable();

		// Instantiate a gesture detector
		this.gestureDetector = new GestureDetector(this.context, this.gestureListener);

		this.container.setOnTouchListener(this);

	}

	public final void disable() {
		enabled = false;
	}

	@Override
	public final void setValue(int knobValue) {

		// The left margin is (measured width - 40) * value / KNOB_MAX, so it depends on the
		// container having been laid out. Example: width 440 and a value of half KNOB_MAX give
		// 200.
		int knobLeftMargin = (int) (((float) (this.container.getWidth() - 40) * ((float) knobValue / (float) RotorRange.KNOB_MAX)));
		RelativeLayout.LayoutParams knobParams = (android.widget.RelativeLayout.LayoutParams) knobView
				.getLayoutParams();
		knobParams.leftMargin = knobLeftMargin;
		knobView.setLayoutParams(knobParams);
	}

	public final void setKnobImage(Drawable drawable, int width, int height) {
		knobView.setImageDrawable(drawable);
		RelativeLayout.LayoutParams knobParams = (android.widget.RelativeLayout.LayoutParams) knobView
				.getLayoutParams();
		knobParams.width = width;
		knobParams.height = height;
		// Centres the knob both ways within the control's size, replacing any margin that setValue
		// set.
		knobParams.topMargin = this.layoutParams.height / 2 - height / 2;
		knobParams.leftMargin = this.layoutParams.width / 2 - width / 2;
		knobView.setLayoutParams(knobParams);

	}

	public final void attachTo(RelativeLayout parent,
			android.widget.RelativeLayout.LayoutParams layoutParams) {

		this.attached = true;
		this.layoutParams = layoutParams;

		parent.addView(this.container, layoutParams);

		RelativeLayout.LayoutParams backgroundParams;
		RelativeLayout.LayoutParams secondaryParams;
		RelativeLayout.LayoutParams knobParams;
		backgroundParams = new RelativeLayout.LayoutParams(
				layoutParams.width, layoutParams.height);
		secondaryParams = new RelativeLayout.LayoutParams(layoutParams.width,
				layoutParams.height);

		// The knob takes its size from ScreenMetrics and is centred across, with no top margin
		// until setKnobImage sets one.
		knobParams = new RelativeLayout.LayoutParams(ScreenMetrics.getKnobWidth(),
				ScreenMetrics.getKnobHeight());
		// The order of addView sets the drawing order: background at the bottom, then the
		// secondary image, then the knob.
		this.container.addView(backgroundView, backgroundParams);
		this.container.addView(secondaryView, secondaryParams);
		knobParams.leftMargin = layoutParams.width / 2
				- ScreenMetrics.getKnobWidth() / 2;
		this.container.addView(knobView, knobParams);

	}

	public final void resetKnob() {
		// Resets the gesture listener together with the knob position.
		this.gestureListener.reset();

		// Uses the stored layout width instead of the measured one and places the knob for value
		// 60. Example: width 440 and a KNOB_MAX of 120 give 400 * 0.5 = 200.
		int knobLeftMargin = (int) (((this.attached ? this.layoutParams.width
				: this.fallbackParams.width)
				- 40f) * (60f / (float) RotorRange.KNOB_MAX));

		RelativeLayout.LayoutParams knobParams = (android.widget.RelativeLayout.LayoutParams) knobView
				.getLayoutParams();
		knobParams.leftMargin = knobLeftMargin;
		knobView.setLayoutParams(knobParams);
	}

	public final void setSecondaryImage(Drawable drawable, int width, int height) {
		secondaryView.setImageDrawable(drawable);
		RelativeLayout.LayoutParams secondaryParams = (android.widget.RelativeLayout.LayoutParams) secondaryView
				.getLayoutParams();
		secondaryParams.width = width;
		secondaryParams.height = height;
		secondaryParams.topMargin = this.layoutParams.height / 2 - height / 2;
		secondaryParams.leftMargin = this.layoutParams.width / 2 - width / 2;
		secondaryView.setLayoutParams(secondaryParams);

	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		// Returning false leaves the event unconsumed when the control is disabled or the view is
		// not the container.
		if (!enabled || v != this.container)
			return false;

		// The detector's answer decides whether the rest of the gesture comes back here.
		return this.gestureDetector.onTouchEvent(event);

	}

}
