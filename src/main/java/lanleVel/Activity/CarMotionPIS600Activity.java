/*
 * Car-motion screen that adds two on-screen dig buttons to the base CarMotionActivity and hides
 * its trim view. Pressing or releasing a button sets its checked state and the matching up or down
 * flag on flightController, chosen by the view's tag string. Touch events are copied to both
 * buttons ahead of normal dispatch unless recordListShown is set. onPress starts the game when it
 * is not running and otherwise stops it, sending one more frame when connected. onCreate must run
 * first, since the button fields are only assigned there.
 */
package lanleVel.Activity;

import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import lanleVel.view.CarMotionView;

import com.icess.Activity.R;
import com.landatia.components.callbacks.TouchCallback;
import com.landatia.components.view.ToggleButton;

public class CarMotionPIS600Activity extends CarMotionActivity implements TouchCallback {

    @Override
    public final void refreshControls() {
        super.refreshControls();
    }

    @Override
    public final void handleVolumeKey(int keyCode) {
        super.handleVolumeKey(keyCode);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
            if (gameRunning)
                if (connected)
                    return;
    }

    /**
     * Both buttons are assigned only in onCreate, which must run before any touch, press or
     * release callback reaches them.
     */
    private ToggleButton digUpControl;
    private ToggleButton digDownControl;
    private CarMotionView motionView;

    @Override
    public final void onPressed(View view) {
        // The view must carry a non-null tag, as both buttons built in onCreate do. A tag other
        // than digUp or digDown changes nothing.
        if (view.getTag().equals("digUp")) {
            digUpControl.setChecked(true);
            flightController.setUp(true);
        } else {
            if (view.getTag().equals("digDown")) {
                digDownControl.setChecked(true);
                flightController.setDown(true);
            }
        }
    }

    @Override
    public final void onReleased(View view) {
        // Mirrors onPressed: the same tag test clears the checked state and the matching
        // flightController flag.
        if (view.getTag().equals("digUp")) {
            digUpControl.setChecked(false);
            flightController.setUp(false);
            Log.d("digUp", "you released dig up~");
        } else {
            if (view.getTag().equals("digDown")) {
                digDownControl.setChecked(false);
                flightController.setDown(false);
            }
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While recordListShown is set, the dig buttons get no events. Normal dispatch below runs
        // either way.
        if (!recordListShown) {
            // Each button gets the same event before super, and both return values are ignored, so
            // the buttons never consume an event that normal dispatch would see.
            digUpControl.dispatchTouchEvent(ev);
            digDownControl.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public final void onPress() {
        if (!gameRunning) {
            startGame();
        } else {
            stopGame();
            if (connected) {
                // Only the stop branch sends a frame, and only while connected. Starting a game
                // sends nothing here.
                flightController.sendFrame();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        motionView = super.getMotionView();
        // disable trimerview
        motionView.trimerView.setEnabled(false);
        motionView.trimerView.setVisibility(View.GONE);

        // Bounds are fractions from 0 to 1. The up button spans 0 to 20% across and 80% to 93%
        // down. The down button at the next rectangle spans 85% to 100% across at the same height.
        RectF digUpRect = new RectF(0.0f, 0.80f, 0.2f, 0.93f);
        ImageView digUpImage = new ImageView(this);
        digUpImage.setBackgroundResource(R.drawable.button_up);
        ImageView digUpPressedImage = new ImageView(this);
        digUpPressedImage.setBackgroundResource(R.drawable.button_up_down);
        RectF digDownRect = new RectF(0.85f, 0.80f, 1.0f, 0.93f);
        ImageView digDownImage = new ImageView(this);
        digDownImage.setBackgroundResource(R.drawable.button_down);
        ImageView digDownPressedImage = new ImageView(this);
        digDownPressedImage.setBackgroundResource(R.drawable.button_down_down);

        // Both buttons get layout params the full width and height of the display.
        android.widget.RelativeLayout.LayoutParams digUpParams = new android.widget.RelativeLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());
        digUpControl = new ToggleButton(this);
        digUpControl.setImages(digUpImage, digUpPressedImage);
        digUpControl.attachTo(motionView, digUpParams, digUpRect);
        // The offsets scale a 720x480 layout to the display. On 1280x800, x = 1280*40/720 = 71.1
        // and y = 800*395/480 = 658.3, which the int cast truncates to 71 and 658.
        digUpControl.setOffset((int) (getWindowManager().getDefaultDisplay().getWidth() * 40 / 720f), (int) (getWindowManager().getDefaultDisplay().getHeight() * 395 / 480f));
        // These tags are the exact strings onPressed and onReleased compare against, so a change
        // here needs the same change there.
        digUpControl.setTag("digUp");
        digUpControl.setListener(this);
        android.widget.RelativeLayout.LayoutParams digDownParams = new android.widget.RelativeLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());
        digDownControl = new ToggleButton(this);
        digDownControl.setImages(digDownImage, digDownPressedImage);
        digDownControl.attachTo(motionView, digDownParams, digDownRect);
        // Same scaling with x at 580 of 720: a 1280-wide display gives 1280*580/720 = 1031.1,
        // truncated to 1031.
        digDownControl.setOffset((int) (getWindowManager().getDefaultDisplay().getWidth() * 580 / 720f), (int) (getWindowManager().getDefaultDisplay().getHeight() * 395 / 480f));
        digDownControl.setTag("digDown");
        digDownControl.setListener(this);


    }


}
