/*
 * Flight screen with a video button that starts and stops recording on alternate presses and a
 * photo button that takes a picture on release. onPressed and refreshButtons share the recording
 * flag and videoAnimation, and a running animation is stopped whenever recording is cleared.
 * activate and restore both call refreshButtons to reset icons and checked states, and restore
 * also tells the controller to stop video. Touches reach the throttle and both buttons only while
 * the action button is hidden.
 */
package lanleVel.view;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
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

/**
 * Control view with video recording and photo buttons.
 */
public final class MediaView extends lanleVel.ui.ControlView
		implements TouchCallback {
	private ToggleButton videoButton;
	private RectF videoRect;
	private ImageView videoIcon;
	private ImageView videoDownIcon;
	private ToggleButton photoButton;
	private RectF photoRect;
	private ImageView photoIcon;
	private ImageView photoDownIcon;
	private AnimationDrawable videoAnimation;

	private boolean recording = false;
	private FlightController controller;

	public MediaView(Context context, ViewFlipper flipper,
			ClickHandler clickHandler, FlightController controller) {
		super(context, flipper, clickHandler);
		this.controller = controller;

	}

	@Override
	public void buildLayout() {
		super.buildLayout();

		// Video region, the same as GameView's fire region; photoRect mirrors it to the right
		// edge.
		videoRect = new RectF(0.03125f, 0.81875f, 0.2203125f, 0.97083336f);

		videoIcon = new ImageView(context);
		videoIcon.setBackgroundResource(R.drawable.video2);
		videoDownIcon = new ImageView(context);
		videoDownIcon.setBackgroundResource(R.drawable.video1);
		videoButton = new ToggleButton(context);
		videoButton.setImages(videoIcon, videoDownIcon);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				screenMetrics.width, screenMetrics.height);
		layoutParams.leftMargin = screenMetrics.leftX();
		layoutParams.topMargin = screenMetrics.bottomY();
		videoButton.attachTo(this, layoutParams, videoRect);
		videoButton.setOffset(screenMetrics.leftX(),
				screenMetrics.bottomY());
		videoButton.setListener(this);

		photoRect = new RectF(0.7796875f, 0.81875f, 0.96875f, 0.97083336f);

		photoIcon = new ImageView(context);
		photoIcon.setBackgroundResource(R.drawable.photo2);

		photoDownIcon = new ImageView(context);
		photoDownIcon.setBackgroundResource(R.drawable.photo1);

		photoButton = new ToggleButton(context);
		photoButton.setImages(photoIcon, photoDownIcon);

		layoutParams = new RelativeLayout.LayoutParams(screenMetrics.width,
				screenMetrics.height);
		layoutParams.leftMargin = screenMetrics.rightX();
		layoutParams.topMargin = screenMetrics.bottomY();
		photoButton.attachTo(this, layoutParams, photoRect);
		photoButton.setOffset(screenMetrics.rightX(),
				screenMetrics.bottomY());
		photoButton.setListener(this);
	};

	@Override
	public void onPressed(View button) {
		if (button == videoButton) {
			if (!recording) {
				// The animation resource replaces the icon background, and getBackground is cast
				// to AnimationDrawable, so that resource must define a frame animation.
				videoIcon.setBackgroundResource(R.anim.gesturecol_video);
				videoAnimation = (AnimationDrawable) videoIcon.getBackground();
				videoAnimation.start();
				recording = true;
				controller.setVideo(true);
			} else {
				videoAnimation.stop();
				videoIcon.setBackgroundResource(R.drawable.video2);
				// The checked state is set from recording before it is cleared, so it receives true
				// here.
				videoButton.setChecked(recording);
				recording = false;
				controller.setVideo(false);
			}

		}

		if (button == photoButton) {
			// The press only changes the icon; the picture is taken on release.
			photoIcon.setBackgroundResource(R.drawable.photo3);
		}
	}

	@Override
	public void onReleased(View button) {
		if (button == photoButton) {
			photoIcon.setBackgroundResource(R.drawable.photo2);
			controller.takePicture();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		handleTouch(ev);

		// Buttons see events only once the action button is hidden; the joystick always does, and
		// true consumes each event.
		if (actionButton.getVisibility() == View.INVISIBLE) {
			throttle.dispatchTouchEvent(ev);
			videoButton.dispatchTouchEvent(ev);
			photoButton.dispatchTouchEvent(ev);
		}

		joystick.dispatchTouchEvent(ev);

		return true;
	}

	@Override
	public void activate() {
		super.activate();
		refreshButtons();
	}

	@Override
	public void restore() {
		// Stop ends the video: the flag is cleared before super.restore sends the rest frame, and
		// refreshButtons then resets the button.
		controller.setVideo(false);
		super.restore();
		refreshButtons();
	}

	private void refreshButtons() {
		videoIcon.setBackgroundResource(R.drawable.video2);
		videoDownIcon.setBackgroundResource(R.drawable.video1);
		photoIcon.setBackgroundResource(R.drawable.photo2);
		photoDownIcon.setBackgroundResource(R.drawable.photo1);

		// activate also reaches this, so it clears recording and stops the animation but, unlike
		// restore, does not call setVideo(false).
		if (recording) {
			videoAnimation.stop();
			recording = false;
		}

		// Both buttons are checked exactly when the action button is hidden.
		videoButton.setChecked(actionButton.getVisibility() == View.INVISIBLE);
		photoButton.setChecked(actionButton.getVisibility() == View.INVISIBLE);
	}

}
