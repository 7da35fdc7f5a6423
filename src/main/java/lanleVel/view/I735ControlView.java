/*
 * Flight screen with left and right yaw buttons and a fire button that switches the controller's
 * mode. Pressing a yaw button sends 1 (left) or 2 (right) through setCh4Yaw, and releasing it
 * sends 0. Releasing the fire button toggles the mode and then shows the yaw buttons only in mode
 * 0. Touches reach the throttle and these buttons only while the action button is hidden. activate
 * shows the three buttons and restore hides them, and buildLayout must run first since it creates
 * them.
 */
package lanleVel.view;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.icess.Activity.R;
import com.landatia.components.callbacks.TouchCallback;
import com.landatia.components.view.ToggleButton;

import lanleVel.Activity.FlightController;
import lanleVel.callback.ClickHandler;
import lanleVel.util.SoundPlayer;

/**
 * Flight control view with left/right yaw buttons and a mode toggle button.
 */
public final class I735ControlView extends lanleVel.ui.ControlView
		implements TouchCallback {
	private ToggleButton leftButton;
	private RectF leftRect;
	private ImageView leftIcon;
	private ImageView leftPressedIcon;
	private ToggleButton rightButton;
	private RectF rightRect;
	private ImageView rightIcon;
	private ImageView rightPressedIcon;
	private ToggleButton fireButton;
	private RectF fireRect;
	private ImageView upPressedIcon;
	private ImageView firePressedIcon;

	private FlightController controller;

	public I735ControlView(Context context, ViewFlipper flipper,
			ClickHandler clickHandler, FlightController controller) {
		super(context, flipper, clickHandler);
		this.controller = controller;
	}

	@Override
	public void buildLayout() {
		super.buildLayout();

		// Left yaw region; rightRect below mirrors it across the vertical centre (1 - 0.2203125 =
		// 0.7796875).
		leftRect = new RectF(0.03125f, 0.45f, 0.2203125f, 0.6f);

		leftIcon = new ImageView(context);
		leftIcon.setBackgroundResource(R.drawable.icon_l);
		leftPressedIcon = new ImageView(context);
		leftPressedIcon.setBackgroundResource(R.drawable.icon_l_down);

		leftButton = new ToggleButton(context);
		leftButton.setImages(leftIcon, leftPressedIcon);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				screenMetrics.width, screenMetrics.height);
		layoutParams.leftMargin = screenMetrics.controlLeftX();
		layoutParams.topMargin = screenMetrics.topY();
		leftButton.attachTo(this, layoutParams, leftRect);
		// The left x offset is a fixed fraction of the width, 35 px on a 640 px wide screen, while
		// the right button uses controlLeftX.
		leftButton.setOffset(
				Math.round(screenMetrics.width * 0.0546875f),
				screenMetrics.topY());
		leftButton.setListener(this);

		rightRect = new RectF(0.7796875f, 0.45f, 0.96875f, 0.6f);
		rightIcon = new ImageView(context);
		rightIcon.setBackgroundResource(R.drawable.icon_r);
		rightPressedIcon = new ImageView(context);
		rightPressedIcon.setBackgroundResource(R.drawable.icon_r_down);

		rightButton = new ToggleButton(context);
		rightButton.setImages(rightIcon, rightPressedIcon);

		layoutParams = new RelativeLayout.LayoutParams(screenMetrics.width,
				screenMetrics.height);
		layoutParams.leftMargin = screenMetrics.controlLeftX();
		layoutParams.topMargin = screenMetrics.topY();
		rightButton.attachTo(this, layoutParams, rightRect);
		rightButton.setOffset(screenMetrics.controlLeftX(),
				screenMetrics.topY());
		rightButton.setListener(this);

		fireRect = new RectF(0.2f, 0.8f, 0.8f, 1.0f);

		fireButton = new ToggleButton(context);
		upPressedIcon = new ImageView(context);
		upPressedIcon.setBackgroundResource(R.drawable.icon_lu_down);
		firePressedIcon = new ImageView(context);
		firePressedIcon.setBackgroundResource(R.drawable.icon_kong_down);
		fireButton.setImages(upPressedIcon, firePressedIcon);

		// Unlike the yaw buttons, the fire button's params get no margins; its offset works out to
		// 240, 398 on a 640 by 480 screen (397.5 rounds up).
		layoutParams = new RelativeLayout.LayoutParams(screenMetrics.width,
				screenMetrics.height);
		fireButton.attachTo(this, layoutParams, fireRect);
		fireButton.setOffset(Math.round(screenMetrics.width * 0.375f),
				Math.round(screenMetrics.height * 0.828125f));
		fireButton.setListener(this);

		// All three buttons start hidden. activate shows them and restore hides them again.
		leftButton.setVisibility(View.INVISIBLE);
		rightButton.setVisibility(View.INVISIBLE);
		fireButton.setVisibility(View.INVISIBLE);
	};

	@Override
	public void onPressed(View button) {
		if (button == leftButton) {
			// The checked state follows the finger, so the button is drawn pressed for as long as
			// yaw is held.
			controller.setCh4Yaw(1);
			leftButton.setChecked(true);
		}
		if (button == rightButton) {
			controller.setCh4Yaw(2);
			rightButton.setChecked(true);
		}
	}

	@Override
	public void onReleased(View button) {

		if (button == leftButton) {
			controller.setCh4Yaw(0);
			leftButton.setChecked(false);
		}
		if (button == rightButton) {
			controller.setCh4Yaw(0);
			rightButton.setChecked(false);
		}
		// The fire button acts only on release; modeValue is read after toggleMode, so the buttons
		// match the new mode.
		if (button == fireButton) {

			controller.toggleMode();
			if (controller.modeValue == 0) {
				fireButton.setChecked(false);
				leftButton.setVisibility(View.VISIBLE);
				rightButton.setVisibility(View.VISIBLE);
			} else {
				fireButton.setChecked(true);
				leftButton.setVisibility(View.INVISIBLE);
				rightButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		handleTouch(ev);

		// Buttons get events only while the action button is hidden; the joystick always does, and
		// every event is consumed.
		if (actionButton.getVisibility() == View.INVISIBLE) {
			throttle.dispatchTouchEvent(ev);
			leftButton.dispatchTouchEvent(ev);
			rightButton.dispatchTouchEvent(ev);
			fireButton.dispatchTouchEvent(ev);
		}

		joystick.dispatchTouchEvent(ev);

		return true;
	}

	@Override
	public void activate() {
		// This replaces the base reset instead of calling it. It drops the animation, swaps the
		// background, starts the rotor sound and sets flying.
		animation.stop();
		animation = null;

		backgroundImage.setBackgroundDrawable(this
				.loadDrawable(R.drawable.caozuo_bg_di00));

		SoundPlayer.getInstance(context).playLoop(R.raw.helicopterrotor);

		actionButton.setVisibility(View.INVISIBLE);

		flying = true;

		fireButton.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);

		// The listener is optional. When present, it is told about the flight only after the
		// buttons are visible.
		if (listener != null) {
			listener.onStateChanged(flying);
		}
	}

	@Override
	public void restore() {
		super.restore();
		// super.restore runs first, then all three buttons are hidden whatever the mode.
		fireButton.setVisibility(View.INVISIBLE);
		leftButton.setVisibility(View.INVISIBLE);
		rightButton.setVisibility(View.INVISIBLE);
	}

}
