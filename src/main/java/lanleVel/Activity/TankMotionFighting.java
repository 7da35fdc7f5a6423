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
    private CarMotionView carView;
    private boolean suspended = false;
    private Handler handler = new TankMotionHandler(this);
    /**
     * Axis ownership as on the joystick screen: 0 none, 1 x-axis, 2 y-axis.
     */
    private int steerMode = 0;

    @Override
    public void onMotion(float x, float y, float z)
    {
        // the first reading after calibration becomes the neutral position
        if (firstTouch)
        {
            startX = x;
            startY = y;
            firstTouch = false;
        }

        // Orientation drives the car only when flySideView exists, is started and has motion
        // enabled. Otherwise the wheel is reset and redrawn.
        if ((flySideView != null) && (flySideView.isShowFront()) && (flySideView.isActive()))
        {
            if (!chooserShown)
            {
                // Readings are relative to the calibrated base. For example, y = 12 with startY = 5
                // gives 7.
                x = x - startX;
                y = y - startY;
                if ((steerMode == 0) || (steerMode == 1))
                {
                    steerMode = 1;

                    // A tilt within ±2 of the base counts as centred and releases ownership.
                    if ((x < -2) || (x > 2))
                    {
                    } else
                    {
                        steerMode = 0;
                    }
                }
                if ((steerMode == 0) || (steerMode == 2))
                {
                    steerMode = 2;

                    if ((y < -2) || (y > 2))
                    {
                    } else
                    {
                        steerMode = 0;
                    }
                }
                lanleVel.util.DeviceInfo.getDeviceType();
                // The axes cross over here: y drives yaw and the wheel angle, and x drives pitch.
                flightController.setYawFromTiltWide(y);
                flightController.setPitchFromTiltWide(x);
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
        carView = super.getMotionView();

        // GONE, unlike INVISIBLE, also frees the layout space the trimer view would take.
        carView.trimerView.setEnabled(false);
        carView.trimerView.setVisibility(View.GONE);

        /**
         * left button
         */
        RectF r = new RectF(0.0f, 0.8f, 0.1f, 0.9f);

        ImageView d = new ImageView(this);
        d.setBackgroundResource(R.drawable.button_l);
        ImageView d_s8 = new ImageView(this);
        d_s8.setBackgroundResource(R.drawable.button_l_down);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                this.getWindowManager().getDefaultDisplay().getWidth(),
                this.getWindowManager().getDefaultDisplay().getHeight());

        leftButton = new ToggleButton(this);
        leftButton.setImages(d, d_s8);
        leftButton.attachTo(carView, params, r);
        // Offsets scale a 720x480 layout to the real display. On 1280x720, x ≈ 44 and y ≈ 547.
        leftButton.setOffset((int)(this.getWindowManager().getDefaultDisplay().getWidth() * 25 / 720.0f),
                (int)(this.getWindowManager().getDefaultDisplay().getHeight() * 365 / 480.0f));
        leftButton.setListener(this);// 能监听按钮

        /**
         * right button
         */
        RectF rr = new RectF(0.85f, 0.8f, 1.0f, 0.9f);

        ImageView dd = new ImageView(this);
        dd.setBackgroundResource(R.drawable.button_r);
        ImageView dd_s8 = new ImageView(this);
        dd_s8.setBackgroundResource(R.drawable.button_r_down);

        RelativeLayout.LayoutParams rightBtnLayout = new RelativeLayout.LayoutParams(
                this.getWindowManager().getDefaultDisplay().getWidth(),
                this.getWindowManager().getDefaultDisplay().getHeight());

        rightButton = new ToggleButton(this);
        rightButton.setImages(dd, dd_s8);
        rightButton.attachTo(carView, rightBtnLayout, rr);
        // On a 1280-wide display, x = 1280*620/720 ≈ 1102. This is further left than on the
        // joystick screen.
        rightButton.setOffset((int)(this.getWindowManager().getDefaultDisplay().getWidth() * 620 / 720.0f),
                (int)(this.getWindowManager().getDefaultDisplay().getHeight() * 365 / 480.0f));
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
        musicButton.attachTo(carView, musicBtnLayout, rrr);
        musicButton.setOffset((int)(this.getWindowManager().getDefaultDisplay().getWidth() * 25 / 720.0f),
                (int)(this.getWindowManager().getDefaultDisplay().getHeight() * 140 / 480.0f));
        musicButton.setListener(this);

        /**
         * cannon button
         */
        RectF rrrr = new RectF(0.75f, 0.3f, 0.95f, 0.5f);

        ImageView cannonFront = new ImageView(this);
        cannonFront.setBackgroundResource(R.drawable.button_cannon);
        ImageView cannonBack = new ImageView(this);
        cannonBack.setBackgroundResource(R.drawable.button_cannon_down);

        RelativeLayout.LayoutParams cannonLayout = new RelativeLayout.LayoutParams(
                this.getWindowManager().getDefaultDisplay().getWidth(),
                this.getWindowManager().getDefaultDisplay().getHeight());

        cannonButton = new ToggleButton(this);
        cannonButton.setImages(cannonFront, cannonBack);
        cannonButton.attachTo(carView, cannonLayout, rrrr);
        cannonButton.setOffset((int)(this.getWindowManager().getDefaultDisplay().getWidth() * 620 / 720.0f),
                (int)(this.getWindowManager().getDefaultDisplay().getHeight() * 140 / 480.0f));
        cannonButton.setListener(this);

        /**
         * voice button
         */
        RectF voice = new RectF(0.15f, 0.8f, 0.25f, 0.9f);

        ImageView voiceFront = new ImageView(this);
        voiceFront.setBackgroundResource(R.drawable.button_voice);
        ImageView voiceBack = new ImageView(this);
        voiceBack.setBackgroundResource(R.drawable.button_voice_down);

        RelativeLayout.LayoutParams voiceLayout = new RelativeLayout.LayoutParams(
                this.getWindowManager().getDefaultDisplay().getWidth(),
                this.getWindowManager().getDefaultDisplay().getHeight());

        voiceButton = new ToggleButton(this);
        voiceButton.setImages(voiceFront, voiceBack);
        voiceButton.attachTo(carView, voiceLayout, voice);
        // Sits just right of the left button. On a 1280-wide display, x = 1280*95/720 ≈ 168.
        voiceButton.setOffset((int)(this.getWindowManager().getDefaultDisplay().getWidth() * 95 / 720.0f),
                (int)(this.getWindowManager().getDefaultDisplay().getHeight() * 365 / 480.0f));
        voiceButton.setListener(this);
    }

    @Override
    public void onPressed(View v)
    {
        // While the game is not running, button input is dropped and no flag changes.
        if (!gameVisible)
        {
            ;
        } else
        {
            if (v == leftButton)
            {
                leftButton.setChecked(true);
                // flagOne is 1 only while the button is held.
                flightController.flagOne = 1;
            } else if (v == rightButton)
            {
                rightButton.setChecked(true);
                flightController.flagTwo = 1;
            } else if (v == musicButton)
            {
                // Music and voice act on release only.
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
        if (!gameVisible)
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
                musicButton.setChecked(false);
                // flagThree is raised on release, and message 989 reaches the handler 500 ms
                // later.
                flightController.flagThree = 1;
                Message m = new Message();
                m.what = 989;
                handler.sendMessageDelayed(m, 500);
            } else if (v == cannonButton)
            {
                cannonButton.setChecked(false);
                flightController.flagFour = 0;
            } else if (v == voiceButton)
            {
                voiceButton.setChecked(false);
                // Same pattern as music, using flagFive and message 555.
                flightController.flagFive = 1;
                Message mVoice = new Message();
                mVoice.what = 555;
                handler.sendMessageDelayed(mVoice, 500);
            }
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // While the record list is shown, the buttons receive no touches. The activity still
        // handles every event.
        if (!chooserShown)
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
