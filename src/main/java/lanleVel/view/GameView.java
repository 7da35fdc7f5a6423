/*
 * Flying game screen that turns hit reports from the device into lost lives. The constructor
 * registers with the DeviceManager singleton, so onReceiveData receives each data map. A rising
 * hitByte edge while flying takes one life and updates the HP view and joystick background. At
 * zero lives it restores the screen and shows a game-over dialog with retry and back buttons.
 * buildLayout must run before data or touches arrive, since it creates the HP, joystick and fire
 * button views those paths use. The fire button style comes from a stored preference and is sent
 * to the controller on release.
 */
package lanleVel.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.icess.Activity.R;
import com.velrotro.device.DeviceDataListener;
import com.velrotro.device.DeviceManager;
import com.landatia.components.callbacks.TouchCallback;
import com.landatia.components.view.ToggleButton;

import lanleVel.Activity.FlightController;
import lanleVel.callback.ClickHandler;
import lanleVel.util.Prefs;
import lanleVel.util.ScreenMetrics;

import java.util.Map;

public final class GameView extends lanleVel.ui.ControlView implements
		DeviceDataListener, TouchCallback {

	private ToggleButton fireButton;
	private int backgroundId;
	private RectF fireRect;
	private ImageView upIcon;
	private ImageView downIcon;
	public int lives;
	HPView hpView;
	private boolean hitActive = false;
	JoystickHitView joystickView;
	ImageView overlayView;
	private int upResId;
	private int downResId;
	private int baseResId;
	public boolean isPaused = false;
	Dialog gameOverDialog;
	private FlightController controller;

	public GameView(Context context, ViewFlipper flipper,
			ClickHandler clickHandler, FlightController controller) {
		super(context, flipper, clickHandler);
		this.controller = controller;
		DeviceManager.getInstance().registerListener(this);
	}

	/**
	 * Sends the remaining lives to the HP view as its stage and to the joystick view with a second
	 * argument of 1; it runs after every change to lives.
	 */
	private void updateHp(int value) {
		hpView.setStage(value);
		joystickView.updateHitBackground(value, 1);
	}

	@Override
	public void onReceiveData(Map map) {
		Log.i("receivedata", "" + map.size());
		// Each key must be a String and the hitByte value a Float, or the casts throw
		// ClassCastException; other keys are only logged.
		for (Object key : map.keySet()) {
			if (((String) key).equals("hitByte")) {
				Float hitObj = (Float) map.get(key);
				// intValue truncates, so 1.7 counts as a hit of 1 and 0.4 as 0.
				int hit = hitObj.intValue();
				Log.i("receivedata", "hitvalue==" + hit);

				// A hit is edge-triggered: hitActive latches, so a run of 1s costs one life until
				// a 0 clears the latch. Hits count only while flying, so none after the game over.
				if (hit == 1 && !hitActive && flying) {
					// Worked trace: from 6 lives, the inputs 1, 1, 0, 1 cost two lives and leave
					// 4.
					lives -= 1;
					updateHp(lives);
					hitActive = true;

					if (lives <= 0) {
						// restore runs before the dialog is built, and through the override below
						// it also resets the fire icons.
						restore();
						gameOverDialog = new Dialog(this.context,
								R.style.i777_gameover_dialog);
						// Title (id 110) sits centred at the top, retry (id 111) is centred below
						// it, and back sits below retry; the rules refer to these ids, so the
						// addView order does not change the layout.
						RelativeLayout dialogLayout = new RelativeLayout(context);
						RelativeLayout.LayoutParams dialogLp = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT);
						dialogLayout.setLayoutParams(dialogLp);
						// Title
						ImageView titleView = new ImageView(context);
						titleView
								.setBackgroundResource(R.drawable.gameover);
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
						titleView.setLayoutParams(lp);
						titleView.setId(110);

						ImageButton retryButton = new ImageButton(context);
						retryButton
								.setBackgroundResource(R.drawable.gameover_tryagainbutton_selector);
						lp = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.CENTER_IN_PARENT);
						lp.addRule(RelativeLayout.BELOW, 110);
						retryButton.setLayoutParams(lp);
						retryButton.setId(111);

						ImageButton dismissButton = new ImageButton(context);
						dismissButton
								.setBackgroundResource(R.drawable.gameover_backbutton_selector);
						lp = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.BELOW, 111);
						lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
						dismissButton.setLayoutParams(lp);

						dialogLayout.addView(retryButton);
						dialogLayout.addView(titleView);
						dialogLayout.addView(dismissButton);
						gameOverDialog.setContentView(dialogLayout, dialogLp);
						gameOverDialog.show();

						// Both listeners dismiss through the gameOverDialog field, which each new
						// game over replaces.
						dismissButton
								.setOnClickListener(new DismissClickListener(this));
						retryButton
								.setOnClickListener(new RetryClickListener(this));
					}
				}
				if (hit == 0 && hitActive) {
					hitActive = false;
				}
				Log.i("receivedata", "key==" + key);
			}
		}
	}

	@Override
	public void onDisconnect() {

	}

	@Override
	public void buildLayout() {
		super.buildLayout();

		new ScreenMetrics(context);

		// Lives start at 6, and activate sets them back to 6.
		lives = 6;
		hpView = new HPView(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Places the HP view at about 73% of the screen height, e.g. 350 px on a 480 px tall
		// screen.
		layoutParams.topMargin = Math
				.round(screenMetrics.height * 0.7291667f);
		addView(hpView, layoutParams);

		joystickView = new JoystickHitView(context);
		addView(joystickView);
		updateHp(lives);

		// The fire region has every edge between 0 and 1; MediaView uses the same rectangle for
		// its video button.
		fireRect = new RectF(0.03125f, 0.81875f, 0.2203125f, 0.97083336f);

		fireButton = new ToggleButton(context);
		upIcon = new ImageView(context);
		downIcon = new ImageView(context);
		// loadBackground sets backgrounds on upIcon and downIcon, so it has to follow their
		// creation.
		loadBackground();
		fireButton.setImages(upIcon, downIcon);

		layoutParams = new RelativeLayout.LayoutParams(screenMetrics.width,
				screenMetrics.height);
		layoutParams.leftMargin = screenMetrics.leftX();
		layoutParams.topMargin = screenMetrics.bottomY();
		fireButton.attachTo(this, layoutParams, fireRect);
		fireButton.setOffset(screenMetrics.leftX(),
				screenMetrics.bottomY());
		fireButton.setListener(this);
	};

	@Override
	public void onPressed(View button) {
		if (button == fireButton) {
			// Pressing shows the down drawable on the up icon; release puts the up drawable back
			// and sends the stored style number to setFightMode.
			upIcon.setBackgroundResource(downResId);
		}

	}

	@Override
	public void onReleased(View button) {
		if (button == fireButton) {
			upIcon.setBackgroundResource(upResId);
			controller.setFightMode(backgroundId);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// handleTouch sees every event; the throttle and fire button get events only once the
		// action button is hidden, the joystick always; returning true consumes each event.
		handleTouch(ev);

		if (actionButton.getVisibility() == View.INVISIBLE) {
			throttle.dispatchTouchEvent(ev);
			fireButton.dispatchTouchEvent(ev);
		}

		joystick.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	public void activate() {
		super.activate();

		lives = 6;
		updateHp(lives);
		resetIcons();
	}

	@Override
	public void restore() {
		super.restore();
		resetIcons();
	}

	private void resetIcons() {
		upIcon.setBackgroundResource(upResId);
		downIcon.setBackgroundResource(baseResId);
		// The fire button is checked exactly when the action button is hidden.
		fireButton.setChecked(actionButton.getVisibility() == View.INVISIBLE);
		this.removeView(overlayView);
	}

	public void loadBackground() {
		Prefs.init(context);

		backgroundId = Prefs.getInt("firebackgrd", -1);

		// A missing or non-positive preference falls back to style 1, while 2 and 3 each pick
		// their own up, base and down drawables.
		if (backgroundId <= 0) {
			backgroundId = 1;
		}
		if ((backgroundId == 1) || (backgroundId == -1)) {
			upResId = R.drawable.fire1_up;
			baseResId = R.drawable.fire1;
			downResId = R.drawable.fire1_down;

		} else {
			if (backgroundId == 2) {
				upResId = R.drawable.fire2_up;
				baseResId = R.drawable.fire2;
				downResId = R.drawable.fire2_down;
			} else {
				if (backgroundId == 3) {
					upResId = R.drawable.fire3_up;
					baseResId = R.drawable.fire3;
					downResId = R.drawable.fire3_down;
				}
			}
		}

		upIcon.setBackgroundResource(upResId);
		downIcon.setBackgroundResource(baseResId);
	}
}
