/*
 * Joystick tank screen built on CarJoystickActivity. It hides the trim view, lays five
 * ToggleButtons over the joystick view, and turns stick motion and button touches into
 * carController calls and flags. The stick drives one axis at a time: activeAxis is 0 when the
 * stick is free, 1 while steering and 2 while throttling. The joystick view's locks follow
 * activeAxis, so the other axis stays locked until the stick falls back into its dead band or is
 * released. Button touches change the controller only while gameRunning is true. Touches go to the
 * buttons first, unless the record list is shown, and then to the base activity.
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

import lanleVel.view.CarJoystickView;

import com.icess.Activity.R;
import com.landatia.components.callbacks.TouchCallback;
import com.landatia.components.view.ToggleButton;

public class TankJoystickFighting extends CarJoystickActivity implements TouchCallback
{
    private CarJoystickView joystickView;
    private boolean suspended = false;
    private ToggleButton leftButton, rightButton, voiceButton,
                     musicButton, cannonButton;
    /**
     * Owner of the stick. It is 0 for none, 1 for direction from onAxisChanged and 2 for throttle
     * from onPositionChanged. Each handler ignores input while the other axis owns the stick.
     */
    private int activeAxis = 0;
    private int deviceType;

    /**
     * Receives the delayed 989 and 555 messages posted when the music and voice buttons are
     * released. It also runs the delayed re-show of the music and cannon buttons in
     * toggleBottomMenu.
     */
    private Handler delayHandler = new TankJoystickHandler(this);

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate has run; every button below attaches to this view.
        joystickView = super.getJoystickView();

        joystickView.trimerView.setVisibility(View.INVISIBLE);
        deviceType = lanleVel.util.DeviceInfo.getDeviceType();

        /**
         * left button
         */
        RectF leftRect = new RectF(0.0f, 0.8f, 0.16f, 1.0f);

        ImageView leftImage = new ImageView(this);
        leftImage.setBackgroundResource(R.drawable.button_l);
        ImageView leftPressedImage = new ImageView(this);
        leftPressedImage.setBackgroundResource(R.drawable.button_l_down);

        // Each button's layout params span the full display width and height.
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                this.getWindowManager().getDefaultDisplay().getWidth(),
                this.getWindowManager().getDefaultDisplay().getHeight());

        leftButton = new ToggleButton(this);
        leftButton.setImages(leftImage, leftPressedImage);
        leftButton.attachTo(joystickView, leftParams, leftRect);
        // Offsets scale a 720 x 480 layout to the real display, truncated to int. For example, on
        // a 1280 x 800 screen this gives 1280*25/720 = 44 across and 800*365/480 = 608 down.
        leftButton.setOffset((int)(this.getWindowManager().getDefaultDisplay().getWidth() * 25 / 720.0f),
                (int)(this.getWindowManager().getDefaultDisplay().getHeight() * 365 / 480.0f));
        leftButton.setTag("changeOn");
        leftButton.setListener(this);// 能监听按钮

        /**
         * right button
         */
        RectF rightRect = new RectF(0.8f, 0.8f, 1, 1);

        ImageView rightImage = new ImageView(this);
        rightImage.setBackgroundResource(R.drawable.button_r);
        ImageView rightPressedImage = new ImageView(this);
        rightPressedImage.setBackgroundResource(R.drawable.button_r_down);

        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                this.getWindowManager().getDefaultDisplay().getWidth(),
                this.getWindowManager().getDefaultDisplay().getHeight());

        rightButton = new ToggleButton(this);
        rightButton.setImages(rightImage, rightPressedImage);
        rightButton.attachTo(joystickView, rightParams, rightRect);
        rightButton.setOffset((int)(this.getWindowManager().getDefaultDisplay().getWidth() * 645 / 720.0f),
                (int)(this.getWindowManager().getDefaultDisplay().getHeight() * 365 / 480.0f));
        rightButton.setTag("changeOn");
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
        musicButton.attachTo(joystickView, musicParams, musicRect);
        musicButton.setOffset((int)(this.getWindowManager().getDefaultDisplay().getWidth() * 25 / 720.0f),
                (int)(this.getWindowManager().getDefaultDisplay().getHeight() * 140 / 480.0f));
        musicButton.setListener(this);

        /**
         * cannon button
         */
        RectF cannonRect = new RectF(0.8f, 0.3f, 1.0f, 0.5f);

        ImageView cannonImage = new ImageView(this);
        cannonImage.setBackgroundResource(R.drawable.button_cannon);
        ImageView cannonPressedImage = new ImageView(this);
        cannonPressedImage.setBackgroundResource(R.drawable.button_cannon_down);

        RelativeLayout.LayoutParams cannonParams = new RelativeLayout.LayoutParams(
                this.getWindowManager().getDefaultDisplay().getWidth(),
                this.getWindowManager().getDefaultDisplay().getHeight());

        cannonButton = new ToggleButton(this);
        cannonButton.setImages(cannonImage, cannonPressedImage);
        cannonButton.attachTo(joystickView, cannonParams, cannonRect);
        cannonButton.setOffset((int)(this.getWindowManager().getDefaultDisplay().getWidth() * 645 / 720.0f),
                (int)(this.getWindowManager().getDefaultDisplay().getHeight() * 140 / 480.0f));
        cannonButton.setListener(this);

        /**
         * voice button
         */
        RectF voiceRect = new RectF(0.4f, 0.65f, 0.6f, 0.85f);

        ImageView voiceImage = new ImageView(this);
        voiceImage.setBackgroundResource(R.drawable.button_voice);
        ImageView voicePressedImage = new ImageView(this);
        voicePressedImage.setBackgroundResource(R.drawable.button_voice_down);

        RelativeLayout.LayoutParams voiceParams = new RelativeLayout.LayoutParams(
                this.getWindowManager().getDefaultDisplay().getWidth(),
                this.getWindowManager().getDefaultDisplay().getHeight());

        voiceButton = new ToggleButton(this);
        voiceButton.setImages(voiceImage, voicePressedImage);
        voiceButton.attachTo(joystickView, voiceParams, voiceRect);
        voiceButton.setOffset((int)(this.getWindowManager().getDefaultDisplay().getWidth() * 330 / 720.0f),
                (int)(this.getWindowManager().getDefaultDisplay().getHeight() * 320 / 480.0f));
        voiceButton.setListener(this);
    }

    @Override
    public void onAxisChanged(float angle)
    {
        // Steering is taken only when no axis, or the direction axis itself, owns the stick.
        if ((activeAxis == 0) || (activeAxis == 1))
        {
            activeAxis = 1;
            joystickView.setDirectionLocked(false);
            // While steering, throttle is locked and direction unlocked, which keeps the stick on
            // one axis.
            joystickView.setThrottleLocked(true);

            // The dead band is -5..5. Angle 20 keeps direction in control. Angle 3 is still passed
            // to applyYaw, but it frees the stick and unlocks throttle again.
            if ((angle < -5) || (angle > 5))
            {
                carController.applyYaw(angle);
            } else
            {
                activeAxis = 0;
                joystickView.setThrottleLocked(false);
                carController.applyYaw(angle);
            }
        }
    }

    @Override
    public void onPositionChanged(float position)
    {
        // Throttle is taken only when no axis, or the throttle axis itself, owns the stick;
        // direction is locked meanwhile.
        if ((activeAxis == 0) || (activeAxis == 2))
        {
            activeAxis = 2;

            joystickView.setDirectionLocked(true);
            joystickView.setThrottleLocked(false);

            // The neutral band is 45..55, that is 50 ± 5. For example, position 50 still sends the
            // value but frees the stick.
            if ((position < 45) || (position > 55))
            {
                carController.applyPitch(position);
            } else
            {
                activeAxis = 0;
                joystickView.setDirectionLocked(false);
                carController.applyPitch(position);
            }
        }
    }

    @Override
    public void onPositionReset()
    {
        // Clears ownership and locks both axes, the same as onAxisReleased.
        activeAxis = 0;

        joystickView.setDirectionLocked(true);
        joystickView.setThrottleLocked(true);
    }

    @Override
    public void onAxisReleased()
    {
        activeAxis = 0;
        joystickView.setDirectionLocked(true);
        joystickView.setThrottleLocked(true); // 锁定摇杆
    }

    @Override
    public void onPressed(View v)
    {
        // While gameRunning is false, touches change neither the checked state nor any flag.
        if (!gameRunning)
        {
            ;
        } else
        {
            // Left, right and cannon hold their flag at 1 until release. Music and voice only show
            // the pressed image here and act on release.
            if (v == leftButton)
            {
                leftButton.setChecked(true);
                carController.flagOne = 1.0F;
            } else if (v == rightButton)
            {
                rightButton.setChecked(true);
                carController.flagTwo = 1.0F;
            } else if (v == musicButton)
            {
                musicButton.setChecked(true);
            } else if (v == cannonButton)
            {
                cannonButton.setChecked(true);
                carController.flagFour = 1.0F;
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
                carController.flagOne = 0.0F;
            } else if (v == rightButton)
            {
                rightButton.setChecked(false);
                carController.flagTwo = 0.0F;

            } else if (v == musicButton)
            {
                musicButton.setChecked(false);
                // flagThree is raised on release, not on press. Message 989 is posted to delayHandler
                // with a 500 ms delay.
                carController.flagThree = 1.0F;
                Message musicMsg = new Message();
                musicMsg.what = 989;
                delayHandler.sendMessageDelayed(musicMsg, 500);
            } else if (v == cannonButton)
            {
                cannonButton.setChecked(false);
                carController.flagFour = 0.0F;
            } else if (v == voiceButton)
            {
                voiceButton.setChecked(false);
                // Voice follows the music pattern: flagFive rises on release and message 555
                // reaches delayHandler 500 ms later.
                carController.flagFive = 1.0F;
                Message voiceMsg = new Message();
                voiceMsg.what = 555;
                delayHandler.sendMessageDelayed(voiceMsg, 500);
            }
        }
    }

    @Override
    public void toggleBottomMenu()
    {
        // The base toggle runs first, so bottomMenuHidden already holds the state it left when it
        // is tested below.
        super.toggleBottomMenu();

        // Skipped until onCreate has created both buttons.
        if ((musicButton != null) && (cannonButton != null))
        {
            // With the menu shown, music and cannon are hidden at once rather than after a delay.
            if (!bottomMenuHidden)
            {
                musicButton.setVisibility(View.INVISIBLE);
                cannonButton.setVisibility(View.INVISIBLE);

                musicButton.invalidate();
                cannonButton.invalidate();
            } else
            {
                // The buttons reappear 500 ms later, once the menu has slid part of the way out,
                // unless the menu has come back by then.
                delayHandler.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        if (bottomMenuHidden)
                        {
                            musicButton.setVisibility(View.VISIBLE);
                            cannonButton.setVisibility(View.VISIBLE);

                            musicButton.invalidate();
                            cannonButton.invalidate();
                        }
                    }
                }, 500);

            }
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // While the record list is shown the buttons get no touches. The base activity receives
        // the event in either case.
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
