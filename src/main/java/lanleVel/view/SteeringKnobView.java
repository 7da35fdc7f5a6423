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

		int s = (int) (((float) (this.container.getWidth() - 40) * ((float) knobValue / (float) RotorRange.KNOB_MAX)));
		RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) knobView
				.getLayoutParams();
		layoutParams.leftMargin = s;
		knobView.setLayoutParams(layoutParams);
	}

	/**
	 * Reads this.layoutParams, so it must run after attachTo. It centres the image within the
	 * attached size.
	 */
	public final void setKnobImage(Drawable d, int width, int height) {
		knobView.setImageDrawable(d);
		RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) knobView
				.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		layoutParams.topMargin = this.layoutParams.height / 2 - height / 2;
		layoutParams.leftMargin = this.layoutParams.width / 2 - width / 2;
		knobView.setLayoutParams(layoutParams);

	}

	/**
	 * The background and secondary views fill the given size, and the knob starts centred. For
	 * example, width 400 and knob width 60 give a margin of 170.
	 */
	public final void attachTo(RelativeLayout container,
			android.widget.RelativeLayout.LayoutParams layoutParams) {

		this.attached = true;
		this.layoutParams = layoutParams;

		container.addView(this.container, layoutParams);

		RelativeLayout.LayoutParams bgViewLayoutParams;
		RelativeLayout.LayoutParams swaLayoutParams;
		RelativeLayout.LayoutParams kvLayoutParams;
		bgViewLayoutParams = new RelativeLayout.LayoutParams(
				layoutParams.width, layoutParams.height);
		swaLayoutParams = new RelativeLayout.LayoutParams(layoutParams.width,
				layoutParams.height);

		kvLayoutParams = new RelativeLayout.LayoutParams(ScreenMetrics.getKnobWidth(),
				ScreenMetrics.getKnobHeight());
		this.container.addView(backgroundView, bgViewLayoutParams);
		this.container.addView(secondaryView, swaLayoutParams);
		kvLayoutParams.leftMargin = layoutParams.width / 2
				- ScreenMetrics.getKnobWidth() / 2;
		this.container.addView(knobView, kvLayoutParams);

	}

	/**
	 * Puts the knob where a knob value of 60 would, after resetting the gesture state.
	 */
	public final void resetKnob() {
		this.gestureListener.reset();

		int knobLeftMargin = (int) (((this.attached ? this.layoutParams.width
				: this.fallbackParams.width)
				- 40f) * (60f / (float) RotorRange.KNOB_MAX));

		RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) knobView
				.getLayoutParams();
		layoutParams.leftMargin = knobLeftMargin;
		knobView.setLayoutParams(layoutParams);
	}

	/**
	 * Like setKnobImage, it needs attachTo first and centres the image.
	 */
	public final void setSecondaryImage(Drawable d, int width, int height) {
		secondaryView.setImageDrawable(d);
		RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) secondaryView
				.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		layoutParams.topMargin = this.layoutParams.height / 2 - height / 2;
		layoutParams.leftMargin = this.layoutParams.width / 2 - width / 2;
		secondaryView.setLayoutParams(layoutParams);

	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		// enabled is only ever cleared here, so once disabled the knob ignores all touches and
		// returns false.
		if (!enabled || v != this.container)
			return false;

		return this.gestureDetector.onTouchEvent(event);

	}

}
