/*
 * Extends the car screen with four on-screen buttons (transform, reset, music, fire) and an
 * axis-locking steering rule. onCreate lets the parent build everything, then enables the trim
 * view and attaches each ToggleButton to the shared motion view with a rectangle and an offset
 * scaled from a 720x480 layout. dispatchTouchEvent hands touches to all four buttons; presses and
 * releases set flags on the flight controller only while a ride runs. onMotion keeps the parent's
 * baseline and tilt setters and adds fixed yaw and pitch values chosen from whichever axis took
 * control first.
 */
package lanleVel.Activity;

import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lanleVel.util.DeviceInfo;
import lanleVel.view.CarMotionView;

import com.icess.Activity.R;
import com.landatia.components.callbacks.TouchCallback;
import com.landatia.components.view.ToggleButton;

/**
 * Reuses the parent's ride control, record handling and lifecycle; it overrides onMotion, onCreate
 * and dispatchTouchEvent and adds the touch callbacks.
 */
public class CarMotionFighting extends CarMotionActivity implements TouchCallback {
    private ToggleButton transformButton;
    private ToggleButton resetButton;
    private ToggleButton musicButton;
    private ToggleButton fireButton;
    /**
     * Same name as the parent's protected field; set from getMotionView after the parent's
     * onCreate, so both refer to one view.
     */
    private CarMotionView motionView;
    /**
     * 0 while no axis holds control, 1 while the x tilt does, 2 while the y tilt does.
     */
    private int activeAxis;
    private boolean fightingFlag = false;
    /**
     * Receives the message posted 500 ms after a music button release.
     */
    private Handler delayHandler = new CarMotionFightingHandler(this);

    @Override
    public final void onMotion(float x, float y, float z) {

        if (this.firstReading) {
            this.startX = x;
            this.startY = y;
            this.firstReading = false;
        }
        // Logs each raw reading, whether or not steering is active.
        Log.i("motionPosition", "x: " + x + " y: " + y);

        if (this.flySideView != null && this.flySideView.isShowFront() && this.flySideView.isActive()) {
            if (!this.recordListShown) {
                float xDelta = x - this.startX;
                float yDelta = y - this.startY;
                // Axis lock: x can take control only when no axis or x already holds it, and keeps
                // it while xDelta is beyond ±2. When x holds control the y block below is skipped,
                // so yawValue and pitchValue keep what was last set.
                if (this.activeAxis == 0 || this.activeAxis == 1) {
                    this.activeAxis = 1;
                    if (xDelta < -2 || xDelta > 2) {

                    } else {
                        this.activeAxis = 0;
                    }
                }

                // Example: axis 0, xDelta 1, yDelta -3: the x block frees the lock, this block
                // takes y and sets yaw 2, pitch 1. A next reading with xDelta 5 skips the x block,
                // since y holds control, so x is ignored until yDelta is back within ±2.
                if (this.activeAxis == 0 || this.activeAxis == 2) {
                    this.activeAxis = 2;

                    // The bounds are exclusive: a yDelta of exactly 2 or -2 counts as centred,
                    // zeroes both values and frees the lock.
                    if (yDelta < -2) {
                        this.flightController.yawValue = 2;
                        this.flightController.pitchValue = 1;
                    } else if (yDelta > 2) {
                        this.flightController.yawValue = 1;
                        this.flightController.pitchValue = 2;
                    } else {
                        this.flightController.yawValue = 0;
                        this.flightController.pitchValue = 0;
                        this.activeAxis = 0;
                    }

                }

                DeviceInfo.getDeviceType();

                // The parent's tilt setters still run on every steering reading, after the values
                // above have been assigned.
                this.flightController.setYawFromTiltWide(yDelta);
                this.flightController.setPitchFromTiltWide(xDelta);
                this.flySideView.centerFly();
                this.flySideView.setRotationStep(yDelta);
                this.flySideView.invalidate();
            }

        } else {
            this.flySideView.centerFly();
            this.flySideView.invalidate();
        }

    }

    @Override
    public final void onPressed(View view) {
        // Ignored when no ride runs. Each button shows as pressed and sets its flag on the
        // controller to 1; the music button only changes its look here.
        if (!gameRunning) {
            return;
        }

        if (view == transformButton) {
            transformButton.setChecked(true);
            flightController.flagOne = 1.0f;
        } else if (view == resetButton) {
            resetButton.setChecked(true);
            flightController.flagTwo = 1.0f;
        } else if (view == musicButton) {
            musicButton.setChecked(true);
        } else if (view == fireButton) {
            fireButton.setChecked(true);
            flightController.flagFour = 1.0f;
        }


    }

    @Override
    public final void onReleased(View view) {
        // Transform, reset and fire clear their flags on release, so each stays 1 only while held.
        // Music instead sets flagThree to 1 on release and posts a message to delayHandler 500 ms
        // later.
        if (!gameRunning) {
            return;
        }
        if (view == transformButton) {
            transformButton.setChecked(false);
            flightController.flagOne = 0.0f;
        } else if (view == resetButton) {
            resetButton.setChecked(false);
            flightController.flagTwo = 0.0f;
        } else if (view == musicButton) {
            musicButton.setChecked(false);
            flightController.flagThree = 1.0f;
            Message msg = new Message();
            msg.what = 0x3DD;
            this.delayHandler.sendMessageDelayed(msg, 500);
        } else if (view == fireButton) {
            fireButton.setChecked(false);
            flightController.flagFour = 0.0f;

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the record chooser is not shown, each touch event is also handed to all four
        // buttons before normal dispatch; only normal dispatch decides the return value.
        if (!recordListShown) {
            transformButton.dispatchTouchEvent(ev);
            resetButton.dispatchTouchEvent(ev);
            musicButton.dispatchTouchEvent(ev);
            fireButton.dispatchTouchEvent(ev);

        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent builds the motion view and the rest of the screen; every field used below
        // exists only after this call.
        super.onCreate(savedInstanceState);

        this.motionView = super.getMotionView();

        // The motion view's trim view is enabled and made visible for this screen.
        this.motionView.trimerView.setEnabled(true);
        this.motionView.trimerView.setVisibility(View.VISIBLE);

        // RectF takes left, top, right, bottom; here values between 0 and 1, with transform at the
        // left tenth, between 0.8 and 0.9 of the height.
        RectF transformRect = new RectF(0, 0.8f, 0.1f, 0.9f);
        ImageView transformImage = new ImageView(this);
        transformImage.setBackgroundResource(R.drawable.button_bianxing);
        ImageView transformPressedImage = new ImageView(this);
        transformPressedImage.setBackgroundResource(R.drawable.button_bianxing_down);
        RelativeLayout.LayoutParams transformParams = new RelativeLayout.LayoutParams(
                getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());
        transformButton = new ToggleButton(this);
        transformButton.setImages(transformImage, transformPressedImage);
        transformButton.attachTo(motionView, transformParams, transformRect);
        // Offsets scale a 720x480 layout: on a 1280x720 screen, 25/720 of the width gives 44px and
        // 365/480 of the height gives 547px after the int cast.
        transformButton.setOffset((int) (getWindowManager().getDefaultDisplay()
                        .getWidth() * 25 / 720f),
                (int) (getWindowManager().getDefaultDisplay().getHeight() * 365 / 480f));
        transformButton.setListener(this);

        // Reset takes the right edge band, with its offset at 620/720 of the width on the same row
        // as transform.
        RectF resetRect = new RectF(0.85f, 0.8f, 1, 0.9f);
        ImageView resetImage = new ImageView(this);
        resetImage.setBackgroundResource(R.drawable.button_huifu);
        ImageView resetPressedImage = new ImageView(this);
        resetPressedImage.setBackgroundResource(R.drawable.button_huifu_down);
        RelativeLayout.LayoutParams resetParams = new RelativeLayout.LayoutParams(
                getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());
        resetButton = new ToggleButton(this);
        resetButton.setImages(resetImage,resetPressedImage);
        resetButton.attachTo(motionView, resetParams, resetRect);
        resetButton.setOffset((int) (getWindowManager().getDefaultDisplay()
                        .getWidth() * 620 / 720f),
                (int) (getWindowManager().getDefaultDisplay().getHeight() * 365 / 480f));
        resetButton.setListener(this);


        // Music sits beside transform, its offset at 95/720 of the width.
        RectF musicRect = new RectF(0.1f, 0.8f, 0.25f, 0.9f);
        ImageView musicImage = new ImageView(this);
        musicImage.setBackgroundResource(R.drawable.button_music);
        ImageView musicPressedImage = new ImageView(this);
        musicPressedImage.setBackgroundResource(R.drawable.button_music_down);
        RelativeLayout.LayoutParams musicParams = new RelativeLayout.LayoutParams(
                getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());
        musicButton = new ToggleButton(this);
        musicButton.setImages(musicImage,musicPressedImage);
        musicButton.attachTo(motionView, musicParams, musicRect);
        musicButton.setOffset((int) (getWindowManager().getDefaultDisplay()
                        .getWidth() * 95 / 720f),
                (int) (getWindowManager().getDefaultDisplay().getHeight() * 365 / 480f));
        musicButton.setListener(this);



        // Fire sits left of reset, its offset at 550/720 of the width, on the same 365/480 row.
        RectF fireRect = new RectF(0.7f, 0.8f, 0.82f, 0.9f);
        ImageView fireImage = new ImageView(this);
        fireImage.setBackgroundResource(R.drawable.button_fashe);
        ImageView firePressedImage = new ImageView(this);
        firePressedImage.setBackgroundResource(R.drawable.button_fashe_down);
        RelativeLayout.LayoutParams fireParams = new RelativeLayout.LayoutParams(
                getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());
        fireButton = new ToggleButton(this);
        fireButton.setImages(fireImage, firePressedImage);
        fireButton.attachTo(motionView, fireParams, fireRect);
        fireButton.setOffset((int) (getWindowManager().getDefaultDisplay()
                        .getWidth() * 550 / 720f),
                (int) (getWindowManager().getDefaultDisplay().getHeight() * 365 / 480f));
        fireButton.setListener(this);

    }
}
