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

/**
 * Joystick-driven tank screen. It lays five toggle buttons over the joystick view and turns their
 * presses into flags on carController.
 */
public class TankJoystickFighting extends CarJoystickActivity implements TouchCallback
{
    private CarJoystickView joystickView4;
    private boolean suspended = false;
    private ToggleButton leftButton, rightButton, voiceButton,
                     musicButton, cannonButton;
    /**
     * Tracks which stick axis owns input: 0 none, 1 steering via onAxisChanged, 2 throttle via
     * onPositionChanged. While one axis owns it, the other axis is locked.
     */
    private int joystickMode = 0;
    private int deviceType;

    private Handler handler3 = new TankJoystickHandler(this);

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        joystickView4 = super.getJoystickView();

        // The trimer is made invisible on this screen.
        joystickView4.trimer.setVisibility(View.INVISIBLE);
        deviceType = lanleVel.util.DeviceInfo.getDeviceType();

        /**
         * left button
         */
        RectF r = new RectF(0.0f, 0.8f, 0.16f, 1.0f);

        ImageView d = new ImageView(this);
        d.setBackgroundResource(R.drawable.button_l);
        ImageView d_s8 = new ImageView(this);
        d_s8.setBackgroundResource(R.drawable.button_l_down);

        // Every button gets full-display layout params. Its visible place comes from the offset
        // set after attachTo.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                this.getWindowManager().getDefaultDisplay().getWidth(),
                this.getWindowManager().getDefaultDisplay().getHeight());

        leftButton = new ToggleButton(this);
        leftButton.setImages(d, d_s8);
        leftButton.attachTo(joystickView4, params, r);
        // Offsets scale a 720x480 layout to the real display. On 1280x720, x = 1280*25/720 ≈ 44
        // and y = 720*365/480 ≈ 547.
        leftButton.setOffset((int)(this.getWindowManager().getDefaultDisplay().getWidth() * 25 / 720.0f),
                (int)(this.getWindowManager().getDefaultDisplay().getHeight() * 365 / 480.0f));
        // Only the left and right buttons carry this tag.
        leftButton.setTag("changeOn");
        leftButton.setListener(this);// 能监听按钮

        /**
         * right button
         */
        RectF rr = new RectF(0.8f, 0.8f, 1, 1);

        ImageView dd = new ImageView(this);
        dd.setBackgroundResource(R.drawable.button_r);
        ImageView dd_s8 = new ImageView(this);
        dd_s8.setBackgroundResource(R.drawable.button_r_down);

        RelativeLayout.LayoutParams rightBtnLayout = new RelativeLayout.LayoutParams(
                this.getWindowManager().getDefaultDisplay().getWidth(),
                this.getWindowManager().getDefaultDisplay().getHeight());

        rightButton = new ToggleButton(this);
        rightButton.setImages(dd, dd_s8);
        rightButton.attachTo(joystickView4, rightBtnLayout, rr);
        // Mirrors the left button. On a 1280-wide display, x = 1280*645/720 ≈ 1146.
        rightButton.setOffset((int)(this.getWindowManager().getDefaultDisplay().getWidth() * 645 / 720.0f),
                (int)(this.getWindowManager().getDefaultDisplay().getHeight() * 365 / 480.0f));
        rightButton.setTag("changeOn");
        rightButton.setListener(this);
        /**
         * music button
         */
        RectF rrr = new RectF(0.0f, 0.3f, 0.2f, 0.5f);

        ImageView musicFront = new ImageView(this);
        musicFront.setBackgroundResource(R.drawable.button_music);
        ImageView musicBack = new ImageView(this);
        musicBack.setBackgroundResource(R.drawable.button_music_down);

        RelativeLayout.LayoutParams musicBtnLayout = new RelativeLayout.LayoutParams(
                this.getWindowManager().getDefaultDisplay().getWidth(),
                this.getWindowManager().getDefaultDisplay().getHeight());

        musicButton = new ToggleButton(this);
        musicButton.setImages(musicFront, musicBack);
        musicButton.attachTo(joystickView4, musicBtnLayout, rrr);
        // Same column as the left button but higher up. On a 720-high display, y = 720*140/480 =
        // 210.
        musicButton.setOffset((int)(this.getWindowManager().getDefaultDisplay().getWidth() * 25 / 720.0f),
                (int)(this.getWindowManager().getDefaultDisplay().getHeight() * 140 / 480.0f));
        musicButton.setListener(this);

        /**
         * cannon button
         */
        RectF rrrr = new RectF(0.8f, 0.3f, 1.0f, 0.5f);

        ImageView cannonFront = new ImageView(this);
        cannonFront.setBackgroundResource(R.drawable.button_cannon);
        ImageView cannonBack = new ImageView(this);
        cannonBack.setBackgroundResource(R.drawable.button_cannon_down);

        RelativeLayout.LayoutParams cannonLayout = new RelativeLayout.LayoutParams(
                this.getWindowManager().getDefaultDisplay().getWidth(),
                this.getWindowManager().getDefaultDisplay().getHeight());

        cannonButton = new ToggleButton(this);
        cannonButton.setImages(cannonFront, cannonBack);
        cannonButton.attachTo(joystickView4, cannonLayout, rrrr);
        cannonButton.setOffset((int)(this.getWindowManager().getDefaultDisplay().getWidth() * 645 / 720.0f),
                (int)(this.getWindowManager().getDefaultDisplay().getHeight() * 140 / 480.0f));
        cannonButton.setListener(this);

        /**
         * voice button
         */
        RectF voice = new RectF(0.4f, 0.65f, 0.6f, 0.85f);

        ImageView voiceFront = new ImageView(this);
        voiceFront.setBackgroundResource(R.drawable.button_voice);
        ImageView voiceBack = new ImageView(this);
        voiceBack.setBackgroundResource(R.drawable.button_voice_down);

        RelativeLayout.LayoutParams voiceLayout = new RelativeLayout.LayoutParams(
                this.getWindowManager().getDefaultDisplay().getWidth(),
                this.getWindowManager().getDefaultDisplay().getHeight());

        voiceButton = new ToggleButton(this);
        voiceButton.setImages(voiceFront, voiceBack);
        voiceButton.attachTo(joystickView4, voiceLayout, voice);
        // Sits near the centre. On 1280x720 this gives x ≈ 586 and y = 480.
        voiceButton.setOffset((int)(this.getWindowManager().getDefaultDisplay().getWidth() * 330 / 720.0f),
                (int)(this.getWindowManager().getDefaultDisplay().getHeight() * 320 / 480.0f));
        voiceButton.setListener(this);
    }

    @Override
    public void onAxisChanged(float x)
    {
        // Steering is taken only when the stick is free or steering already owns it. Throttle is
        // then locked so the stick moves on one axis.
        if ((joystickMode == 0) || (joystickMode == 1))
        {
            joystickMode = 1;
            joystickView4.setDirectionLocked(false);
            joystickView4.setThrottleLocked(true);

            // Values within ±5 count as centred. The value is still sent, but ownership is
            // released and throttle unlocked so either axis can be claimed next.
            if ((x < -5) || (x > 5))
            {
                carController.applyYaw(x);
            } else
            {
                joystickMode = 0;
                joystickView4.setThrottleLocked(false);
                carController.applyYaw(x);
            }
        }
    }

    @Override
    public void onPositionChanged(float y)
    {
        // Throttle is taken only when the stick is free or throttle already owns it. Direction is
        // locked meanwhile.
        if ((joystickMode == 0) || (joystickMode == 2))
        {
            joystickMode = 2;

            joystickView4.setDirectionLocked(true);
            joystickView4.setThrottleLocked(false);

            // The neutral band is 45..55, that is 50 ± 5. For example, y = 50 still sends the
            // value but frees the stick.
            if ((y < 45) || (y > 55))
            {
                carController.applyPitch(y);
            } else
            {
                joystickMode = 0;
                joystickView4.setDirectionLocked(false);
                carController.applyPitch(y);
            }
        }
    }

    @Override
    public void onPositionReset()
    {
        // Clears ownership and locks both axes. The next axis callback unlocks the axis it claims.
        joystickMode = 0;

        joystickView4.setDirectionLocked(true);
        joystickView4.setThrottleLocked(true);
    }

    @Override
    public void onAxisReleased()
    {
        // Same reset as onPositionReset.
        joystickMode = 0;
        joystickView4.setDirectionLocked(true);
        joystickView4.setThrottleLocked(true); // 锁定摇杆
    }

    @Override
    public void onPressed(View v)
    {
        // While the game is not running, button input is dropped: no flag changes and the button
        // image does not toggle.
        if (!gameRunning)
        {
            ;
        } else
        {
            if (v == leftButton)
            {
                leftButton.setChecked(true);
                // flagOne is 1 only while the button is held. Release sets it back to 0.
                carController.flagOne = 1.0F;
            } else if (v == rightButton)
            {
                rightButton.setChecked(true);
                carController.flagTwo = 1.0F;
            } else if (v == musicButton)
            {
                // Music and voice set no flag on press. They act on release.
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
                // flagThree is raised on release, not on press. Message 989 is posted to handler3
                // with a 500 ms delay.
                carController.flagThree = 1.0F;
                Message m = new Message();
                m.what = 989;
                handler3.sendMessageDelayed(m, 500);
            } else if (v == cannonButton)
            {
                cannonButton.setChecked(false);
                carController.flagFour = 0.0F;
            } else if (v == voiceButton)
            {
                voiceButton.setChecked(false);
                // Same pattern as music, using flagFive and message 555.
                carController.flagFive = 1.0F;
                Message mVoice = new Message();
                mVoice.what = 555;
                handler3.sendMessageDelayed(mVoice, 500);
            }
        }
    }

    @Override
    public void toggleBottomMenu()
    {
        // The base toggle runs first, so bottomMenuHidden already holds the new state when it is
        // read below.
        super.toggleBottomMenu();

        // The buttons are null until onCreate has created them.
        if ((musicButton != null) && (cannonButton != null))
        {
            // Music and cannon are hidden while the bottom menu is showing, and shown again once
            // it is hidden.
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
                handler3.postDelayed(new Runnable()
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
        // While the record list is shown, the buttons receive no touches. Otherwise every button
        // sees each event, and the activity still handles it afterwards.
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
