/*
 * Extends CarMotionActivity. onMotion takes orientation readings, offsets them by the first
 * reading, and sends relative y as yaw and relative x as pitch to flightController; it also turns
 * the on-screen wheel by y. onCreate disables and hides the trim view and places five
 * ToggleButtons on the motion view, scaled from a 720 x 480 layout. Button touches act only while
 * gameRunning is true. Music and voice trigger on release and post a delayed message to
 * delayHandler. Touches reach the buttons only while the record list is not shown.
 */
package lanleVel.Activity;

import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lanleVel.view.CarMotionView;

import com.icess.Activity.R;
import com.landatia.components.callbacks.TouchCallback;
import com.landatia.components.view.ToggleButton;

/**
 * Tilt-driven tank screen. Device orientation steers, and five toggle buttons set flags on
 * flightController.
 */
public class TankMotionFighting extends CarMotionActivity implements TouchCallback
{
    private ToggleButton leftButton, rightButton, musicButton, cannonButton,
                     voiceButton;
    private CarMotionView motionView;
    private boolean suspended = false;
    private Handler delayHandler = new TankMotionHandler(this);
    /**
     * Set in onMotion to 1 when relative x is outside -2..2 and to 2 when relative y is. It drops
     * back to 0 inside that band.
     */
    private int activeAxis = 0;

    /**
     * Runs for each orientation reading; x feeds pitch, and y feeds yaw and the wheel image.
     */
    @Override
    public void onMotion(float x, float y, float z)
    {
        // the first reading after calibration becomes the neutral position
        if (firstReading)
        {
            startX = x;
            startY = y;
            firstReading = false;
        }

        // Orientation drives the car only when flySideView exists, is started and has motion
        // enabled. Otherwise the wheel is reset and redrawn.
        if ((flySideView != null) && (flySideView.isShowFront()) && (flySideView.isActive()))
        {
            // While the record list is shown, tilt is ignored entirely and the wheel is not
            // redrawn.
            if (!recordListShown)
            {
                // Readings are relative to the calibrated base. For example, y = 12 with startY = 5
                // gives 7.
                x = x - startX;
                y = y - startY;
                // x is checked first. x = 5 sets activeAxis to 1 and skips the y check. x = 1 sets
                // it to 0, so y is checked next, and y = 7 then sets it to 2.
                if ((activeAxis == 0) || (activeAxis == 1))
                {
                    activeAxis = 1;

                    if ((x < -2) || (x > 2))
                    {
                    } else
                    {
                        activeAxis = 0;
                    }
                }
                if ((activeAxis == 0) || (activeAxis == 2))
                {
                    activeAxis = 2;

                    if ((y < -2) || (y > 2))
                    {
                    } else
                    {
                        activeAxis = 0;
                    }
                }
                lanleVel.util.DeviceInfo.getDeviceType();
                // Both axes go to the controller on every reading: relative y as yaw and relative
                // x as pitch.
                flightController.setYawFromTiltWide(y);
                flightController.setPitchFromTiltWide(x);
                // The wheel is recentred and then rotated by the relative y before it is redrawn.
                flySideView.centerFly();
                flySideView.setRotationStep(y);
                flySideView.invalidate();
            }
        } else
        {
            flySideView.centerFly();
            flySideView.invalidate();
        }

    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate has run; all five buttons attach to this view.
        motionView = super.getMotionView();

        // Disabled as well as set to GONE, so the trim view takes no input and no layout space.
        motionView.trimerView.setEnabled(false);
        motionView.trimerView.setVisibility(View.GONE);

        /**
         * left button
         */
        RectF leftRect = new RectF(0.0f, 0.8f, 0.1f, 0.9f);

        ImageView leftImage = new ImageView(this);
        leftImage.setBackgroundResource(R.drawable.button_l);
        ImageView leftPressedImage = new ImageView(this);
        leftPressedImage.setBackgroundResource(R.drawable.button_l_down);

        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                this.getWindowManager().getDefaultDisplay().getWidth(),
                this.getWindowManager().getDefaultDisplay().getHeight());

        leftButton = new ToggleButton(this);
        leftButton.setImages(leftImage, leftPressedImage);
        leftButton.attachTo(motionView, leftParams, leftRect);
        // Offsets scale a 720 x 480 layout, truncated to int. On a 1280 x 720 display this gives
        // 1280*25/720 = 44 across and 720*365/480 = 547 down.
        leftButton.setOffset((int)(this.getWindowManager().getDefaultDisplay().getWidth() * 25 / 720.0f),
                (int)(this.getWindowManager().getDefaultDisplay().getHeight() * 365 / 480.0f));
        leftButton.setListener(this);// 能监听按钮

        /**
         * right button
         */
        RectF rightRect = new RectF(0.85f, 0.8f, 1.0f, 0.9f);

        ImageView rightImage = new ImageView(this);
        rightImage.setBackgroundResource(R.drawable.button_r);
        ImageView rightPressedImage = new ImageView(this);
        rightPressedImage.setBackgroundResource(R.drawable.button_r_down);

        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                this.getWindowManager().getDefaultDisplay().getWidth(),
                this.getWindowManager().getDefaultDisplay().getHeight());

        rightButton = new ToggleButton(this);
        rightButton.setImages(rightImage, rightPressedImage);
        rightButton.attachTo(motionView, rightParams, rightRect);
        // Right and cannon sit at 620/720 across here, further left than the 645/720 used on the
        // joystick tank screen.
        rightButton.setOffset((int)(this.getWindowManager().getDefaultDisplay().getWidth() * 620 / 720.0f),
                (int)(this.getWindowManager().getDefaultDisplay().getHeight() * 365 / 480.0f));
        rightButton.setListener(this);
        /**
         * music button
         */
        RectF musicRect = new RectF(0.0f, 0.3f, 0.2f, 0.5f);

        ImageView musicImage = new ImageView(this);
        musicImage.setBackgroundResource(R.drawable.button_music);
        ImageView musicPressedImage = new ImageView(this);
        musicPressedImage.setBackgroundResource(R.drawable.button_music_down);

        RelativeLayout.LayoutParams musicParams = new RelativeLayout.LayoutParams(
                this.getWindowManager().getDefaultDisplay().getWidth(),
                this.getWindowManager().getDefaultDisplay().getHeight());

        musicButton = new ToggleButton(this);
        musicButton.setImages(musicImage, musicPressedImage);
        musicButton.attachTo(motionView, musicParams, musicRect);
        musicButton.setOffset((int)(this.getWindowManager().getDefaultDisplay().getWidth() * 25 / 720.0f),
                (int)(this.getWindowManager().getDefaultDisplay().getHeight() * 140 / 480.0f));
        musicButton.setListener(this);

        /**
         * cannon button
         */
        RectF cannonRect = new RectF(0.75f, 0.3f, 0.95f, 0.5f);

        ImageView cannonImage = new ImageView(this);
        cannonImage.setBackgroundResource(R.drawable.button_cannon);
        ImageView cannonPressedImage = new ImageView(this);
        cannonPressedImage.setBackgroundResource(R.drawable.button_cannon_down);

        RelativeLayout.LayoutParams cannonParams = new RelativeLayout.LayoutParams(
                this.getWindowManager().getDefaultDisplay().getWidth(),
                this.getWindowManager().getDefaultDisplay().getHeight());

        cannonButton = new ToggleButton(this);
        cannonButton.setImages(cannonImage, cannonPressedImage);
        cannonButton.attachTo(motionView, cannonParams, cannonRect);
        cannonButton.setOffset((int)(this.getWindowManager().getDefaultDisplay().getWidth() * 620 / 720.0f),
                (int)(this.getWindowManager().getDefaultDisplay().getHeight() * 140 / 480.0f));
        cannonButton.setListener(this);

        /**
         * voice button
         */
        RectF voiceRect = new RectF(0.15f, 0.8f, 0.25f, 0.9f);

        ImageView voiceImage = new ImageView(this);
        voiceImage.setBackgroundResource(R.drawable.button_voice);
        ImageView voicePressedImage = new ImageView(this);
        voicePressedImage.setBackgroundResource(R.drawable.button_voice_down);

        RelativeLayout.LayoutParams voiceParams = new RelativeLayout.LayoutParams(
                this.getWindowManager().getDefaultDisplay().getWidth(),
                this.getWindowManager().getDefaultDisplay().getHeight());

        voiceButton = new ToggleButton(this);
        voiceButton.setImages(voiceImage, voicePressedImage);
        voiceButton.attachTo(motionView, voiceParams, voiceRect);
        // The voice button sits beside the left button in the bottom row, at 95/720 across and the
        // same 365/480 height.
        voiceButton.setOffset((int)(this.getWindowManager().getDefaultDisplay().getWidth() * 95 / 720.0f),
                (int)(this.getWindowManager().getDefaultDisplay().getHeight() * 365 / 480.0f));
        voiceButton.setListener(this);
    }

    @Override
    public void onPressed(View v)
    {
        // Nothing changes while gameRunning is false.
        if (!gameRunning)
        {
            ;
        } else
        {
            // Left, right and cannon hold their flag at 1 until release. Music and voice only show
            // the pressed image on press.
            if (v == leftButton)
            {
                leftButton.setChecked(true);
                flightController.flagOne = 1;
            } else if (v == rightButton)
            {
                rightButton.setChecked(true);
                flightController.flagTwo = 1;
            } else if (v == musicButton)
            {
                musicButton.setChecked(true);
            } else if (v == cannonButton)
            {
                cannonButton.setChecked(true);
                flightController.flagFour = 1;
            } else if (v == voiceButton)
            {
                voiceButton.setChecked(true);
            }
        }
    }

    @Override
    public void onReleased(View v)
    {
        if (!gameRunning)
        {
            ;
        } else
        {
            if (v == leftButton)
            {
                leftButton.setChecked(false);
                flightController.flagOne = 0;

            } else if (v == rightButton)
            {
                rightButton.setChecked(false);
                flightController.flagTwo = 0;
            } else if (v == musicButton)
            {
                // Music raises flagThree on release and posts 989 to delayHandler 500 ms later.
                // Voice does the same with flagFive and 555.
                musicButton.setChecked(false);
                flightController.flagThree = 1;
                Message musicMsg = new Message();
                musicMsg.what = 989;
                delayHandler.sendMessageDelayed(musicMsg, 500);
            } else if (v == cannonButton)
            {
                cannonButton.setChecked(false);
                flightController.flagFour = 0;
            } else if (v == voiceButton)
            {
                voiceButton.setChecked(false);
                flightController.flagFive = 1;
                Message voiceMsg = new Message();
                voiceMsg.what = 555;
                delayHandler.sendMessageDelayed(voiceMsg, 500);
            }
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Buttons receive touches only while the record list is hidden; the base activity always
        // gets the event.
        if (!recordListShown)
        {
            leftButton.dispatchTouchEvent(event);
            rightButton.dispatchTouchEvent(event);

            musicButton.dispatchTouchEvent(event);
            cannonButton.dispatchTouchEvent(event);
            voiceButton.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
