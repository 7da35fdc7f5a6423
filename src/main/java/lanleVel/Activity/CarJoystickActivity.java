/*
 * Landscape control screen for a car that builds all of its views in code: a joystick view plus
 * image buttons for back, start/stop, trimmer flip, bottom-menu flip, settings, replay, record and
 * share. Each button's tag holds an integer action code that handleAction tests, and the buttons
 * share one click listener. Joystick axis, position and level changes go to the FlightController
 * as yaw, pitch and trim. Boolean fields record which mode or overlay is active: running,
 * recording, record list, save dialog, and hidden panels. The record and replay callbacks from the
 * controller post messages to a Handler, so initHandler must run before the game starts.
 */
package lanleVel.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lanleVel.callback.ClickHandler;
import lanleVel.util.ActivityTracker;
import lanleVel.util.RecordFrame;
import lanleVel.util.DensityUtil;
import lanleVel.util.DeviceInfo;
import lanleVel.util.RecordStore;
import lanleVel.util.ShareHelper;
import lanleVel.util.SoundManager;
import lanleVel.util.SoundPlayer;
import lanleVel.view.AxisListener;
import lanleVel.view.CarJoystickDirectionView;
import lanleVel.view.CarJoystickThrottleView;
import lanleVel.view.CarJoystickView;
import lanleVel.view.JoystickTrimerView;
import lanleVel.view.LevelListener;
import lanleVel.view.PositionListener;
import lanleVel.view.RecordActionListener;
import lanleVel.view.RecordChooserView;
import lanleVel.view.RecordFlashView;
import lanleVel.view.RecordNameListener;
import lanleVel.view.RecordSaveDialog;

import com.icess.Activity.R;
import com.velrotro.GameActivity;

import java.util.List;

public class CarJoystickActivity extends GameActivity implements RecordPlayerListener, ClickHandler, RecordNameListener,
        AxisListener, PositionListener, LevelListener, RecordActionListener {
    /**
     * Read only in onCreate, where its width gives every horizontal margin and its height fills
     * screenHeight.
     */
    private Display display;
    private int screenHeight;


    /* bottom panel elements */

    private ImageView leftBottomButton;
    private ImageView rightBottomButton;

    /**
     * Kept as fields so toggleBottomMenu can move the two flip buttons later: bottomMargin is 0
     * when the menu is hidden and 52dp when it is shown.
     */
    private RelativeLayout.LayoutParams leftSideParams;
    private RelativeLayout.LayoutParams rightSideParams;

    /**
     * Built in onCreate; it supplies the trimmer, throttle, direction and bottom-panel views that
     * the fields below hold.
     */
    CarJoystickView joystickView;
    private RelativeLayout bottomPanel;

    /**
     * Supplied by joystickView, not created here; toggleTrimer animates it and action 21 resets
     * the throttle.
     */
    protected JoystickTrimerView trimerView;
    protected CarJoystickThrottleView throttleView;
    protected CarJoystickDirectionView directionView;

    /**
     * Created by initHandler; onRecordFinished posts message 0 to it and onRecordStep posts
     * message 1.
     */
    Handler handler;

    /**
     * Holds the latest frame passed to onRecordStep, assigned before message 1 is sent so the
     * handler can read it.
     */
    RecordFrame replayFrame;

    /**
     * Receives yaw, pitch and trim from the joystick listeners, and records or plays back frames
     * according to recordFlag and recordPlayFlag.
     */
    FlightController carController;
    /* popup menu elements replay record share setting*/

    private ImageView leftMenuButton;
    private ImageView rightMenuButton;


    private ImageView backButton;
    private ImageView startButton;

    private ImageView replayButton;
    private ImageView recordButton;
    private ImageView shareButton;
    private ImageView settingButton;


    /* popup elements bound */
    RecordFlashView recordFlashView;
    RecordSaveDialog saveView;
    private RelativeLayout mainLayout;
    RecordChooserView recordListView;


    private ImageView leftTrimerButton;
    private ImageView rightTrimerButton;
    /**
     * Starts true; the toggleTrimer call in onCreate flips it, so the panel begins raised.
     */
    boolean trimerVisible = true;

    /**
     * Starts false; the toggleBottomMenu call in onCreate hides the menu, leaving this true. While
     * gameRunning is true, actions 24 and 25 cannot show the menu.
     */
    boolean bottomMenuHidden = false;
    /**
     * Set by actions 211 and 21, and also handed to setJoystickMode so that joystick input follows
     * it.
     */
    boolean gameRunning = false;
    private TextView messageView;
    /*handle clicks */


    View.OnClickListener buttonClickListener = new CarJoystickClickListener(this);

    /**
     * Null until onCreate fills them; toggleBottomMenu changes their bottomMargin, so calling it
     * before onCreate would hit these nulls.
     */
    RelativeLayout.LayoutParams leftMenuParams = null;
    RelativeLayout.LayoutParams rightMenuParams = null;
    RelativeLayout.LayoutParams settingParams = null;
    RelativeLayout.LayoutParams replayParams = null;
    RelativeLayout.LayoutParams recordParams = null;
    RelativeLayout.LayoutParams shareParams = null;


    /**
     * These three flags say which record overlay is active. onBackPressed tests them in this
     * order: recording, then saveShown, then recordListShown.
     */
    boolean recording = false;
    boolean recordListShown = false;
    boolean saveShown = false;


    /**
     * Keeps joystickEnabled and touchBlocked as exact opposites so the joystick view never sees both set.
     */
    private void setJoystickMode(boolean isGameRunning) {
        /* when a mode is disabled, means coming back to the menu */
        joystickView.joystickEnabled = isGameRunning;
        joystickView.touchBlocked = !isGameRunning;
    }


    /**
     * Flips the trimmer panel. When it is visible, it plays the up animation, shows the down-arrow
     * icon and turns SoundManager off; when hidden, it does the reverse. setFillAfter keeps the
     * panel at the animation's end position, because the animation does not move its layout.
     */
    private void toggleTrimer() {
        if (trimerVisible == true) {
            SoundManager.setEnabled(false);
            leftTrimerButton.setBackgroundResource(R.drawable.joy_menudown_selector);
            rightTrimerButton.setBackgroundResource(R.drawable.joy_menudown_selector);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.joy_trimer_up);
            animation.setFillAfter(true);
            trimerView.startAnimation(animation);// 开始动画
            trimerVisible = false;
        } else {
            SoundManager.setEnabled(true);
            leftTrimerButton.setBackgroundResource(R.drawable.joy_menuup_selector);
            rightTrimerButton.setBackgroundResource(R.drawable.joy_menuup_selector);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.joy_trimer_down);
            animation.setFillAfter(true);
            trimerView.startAnimation(animation);// 开始动画
            trimerVisible = true;
        }

    }

    /**
     * Must run before any record callback fires, because onRecordFinished and onRecordStep send to
     * handler without a null check. onCreate calls it after building the buttons.
     */
    protected void initHandler() {
        handler = new CarJoystickHandler(this);
    }

    /**
     * Passes the direction view's angle straight through as yaw. Nothing is done when it is
     * released.
     */
    @Override
    public void onAxisChanged(float angle) {
        DeviceInfo.getDeviceType();
        carController.applyYaw(angle);
    }

    @Override
    public void onAxisReleased() {
    }

    /**
     * Passes the throttle view's position through as pitch.
     */
    @Override
    public void onPositionChanged(float position) {
        DeviceInfo.getDeviceType();
        carController.applyPitch(position);
    }

    @Override
    public void onPositionReset() {
    }

    /**
     * The trimmer level becomes the controller's trim value.
     */
    @Override
    public final void onLevelChanged(float level) {
        carController.setTrimer(level);
    }

    /**
     * Each code is tested with its own if, not else-if, and the click sound at the end plays for
     * every call, including unknown codes. Action 28 calls handleAction(211) inside itself, so one
     * record click plays the sound twice.
     */
    public final void handleAction(int action) {
        if (action == 20) {
            onBackPressed();
        }

        // Start: loops the background music, enables the joystick and hides the bottom menu if it
        // is shown. The tag becomes 21 so the next press stops, and back is disabled while
        // running.
        if (action == 211) {

            SoundPlayer.getInstance(this).playLoop(R.raw.car_bg_music);
            gameRunning = true;
            setJoystickMode(gameRunning);
            if (!bottomMenuHidden) {
                toggleBottomMenu();
            }
            startButton.setBackgroundResource(R.drawable.weccan_car_joystick_button_shop);
            startButton.setTag(21);
            backButton.setClickable(false);

            super.startGame();
        }

        // Stop: undoes the start steps and clears playback, then sets the throttle back to 50.0.
        // An active recording opens the save dialog, and an open record list posts message 0
        // through onRecordFinished.
        if (action == 21) {

            SoundPlayer.getInstance(this).stopLoop();
            gameRunning = false;
            setJoystickMode(gameRunning);
            backButton.setClickable(true);
            carController.recordPlayFlag = false;
            startButton.setTag(211);
            startButton.setBackgroundResource(R.drawable.weccan_car_joystick_button_start);
            throttleView.setValue(50.0F);
            super.stopGame();
            if (recording) {
                showSaveView();
            }
            if (recordListShown) {
                onRecordFinished();
            }
        }

        // Opens SettingActivity with IS_LAND_SCREEN set to true; this activity stays underneath.
        if (action == 26) {
            Intent settingIntent = new Intent();
            settingIntent.setClass(CarJoystickActivity.this, SettingActivity.class);
            settingIntent.putExtra("IS_LAND_SCREEN", true);
            startActivity(settingIntent);
        }

        //Replay
        if (action == 27) {
            // The chooser is created on first use and reused. Joystick touches are blocked while
            // it is open, and the records are reloaded from the "RECODR_CAR" key each time it
            // opens.
            if (recordListView == null) {
                recordListView = new RecordChooserView(CarJoystickActivity.this);
                recordListView.setListener(this);

            }
            joystickView.setTouchBlocked(true);
            recordListShown = true;
            recordListView.show(mainLayout);
            RecordStore.getInstance();
            List records = RecordStore.loadRecords(this, "RECODR_CAR");
            recordListView.setRecords(records);
        }

        //Record
        if (action == 28) {
            // The flash view is created once and reused. recordFlag is set before action 211
            // starts the game, so the controller is already recording when play begins.
            if (recordFlashView == null) {
                recordFlashView = new RecordFlashView(CarJoystickActivity.this);
            }
            recordFlashView.show(mainLayout);
            carController.recordFlag = true;
            handleAction(211);
            recording = true;
            recordListShown = false;
            saveShown = false;
            // Action 211 has just hidden the menu and set bottomMenuHidden to true. Forcing it
            // back to false makes toggleBottomMenu replay the hide branch, so the menu ends hidden
            // either way.
            bottomMenuHidden = false;
            toggleBottomMenu();
        }

        //Share
        if (action == 29) {
            // ShareHelper is initialised with this activity on every share click, right before
            // sharing.
            ShareHelper.init(this);
            ShareHelper.share();
        }

        // Top Panel Flip
        if (action == 22 || action == 23) {
            // Tags 22 and 23 (left and right trimmer buttons) do the same thing.
            toggleTrimer();
        }

        //Bottom Panel Flip
        if (action == 24 || action == 25) {
            // Tags 24 and 25 flip the bottom menu only while stopped; during a run the menu stays
            // hidden.
            if (!gameRunning) {
                toggleBottomMenu();
            }
        }

        SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
    }

    /**
     * Slides the bottom menu out or in. The layout margins move to the new place at the next
     * layout pass. Each animation starts about 50dp back toward the old place and ends at 0, so
     * the views appear to slide rather than jump. The bottom panel's margins are never changed, so
     * only its fill-after animation moves it.
     */
    public void toggleBottomMenu() {
        if (bottomMenuHidden == false) {
            leftMenuButton.setBackgroundResource(R.drawable.joy_menuup_selector);
            rightMenuButton.setBackgroundResource(R.drawable.joy_menuup_selector);

            // Moves the bottom panel down by 50dp over 1000 ms. setFillAfter keeps it there until
            // the show animation brings it back.
            TranslateAnimation bottomPanelHide = new TranslateAnimation(
                    Animation.ABSOLUTE,
                    0,
                    Animation.ABSOLUTE,
                    0,
                    Animation.ABSOLUTE,
                    0,
                    Animation.ABSOLUTE,
                    DensityUtil.dip2px(this, 50f)
            );
            /*bottom bar hide */
            bottomPanelHide.setFillEnabled(true);
            bottomPanelHide.setFillAfter(true);
            bottomPanelHide.setDuration(1000);
            bottomPanel.startAnimation(bottomPanelHide);

            leftSideParams.bottomMargin = DensityUtil.dip2px(this, 0f);
            rightSideParams.bottomMargin = DensityUtil.dip2px(this, 0f);

            // Hidden arrows sit 3dp up while the flip buttons sit at 0, so the arrows stay visible
            // at the bottom edge.
            leftMenuParams.bottomMargin = DensityUtil.dip2px(this, 3f);
            rightMenuParams.bottomMargin = DensityUtil.dip2px(this, 3f);

            /*menu button hide*/
            settingParams.bottomMargin = DensityUtil.dip2px(this, -52f);
            // A negative margin of 52dp pushes the four menu buttons below the bottom edge of the
            // parent.
            replayParams.bottomMargin = DensityUtil.dip2px(this, -52f);
            recordParams.bottomMargin = DensityUtil.dip2px(this, -52f);
            shareParams.bottomMargin = DensityUtil.dip2px(this, -52f);

            // One animation object is shared by all eight buttons. It starts 50dp above and ends
            // at the new, lower layout position, which is 52dp below the old one for the flip
            // buttons.
            TranslateAnimation buttonHide = new TranslateAnimation(
                    Animation.ABSOLUTE,
                    0,
                    Animation.ABSOLUTE,
                    0,
                    Animation.ABSOLUTE,
                    DensityUtil.dip2px(this, -50f),
                    Animation.ABSOLUTE,
                    0);
            buttonHide.setFillEnabled(true);
            buttonHide.setFillAfter(true);
            buttonHide.setDuration(1000);
            leftBottomButton.startAnimation(buttonHide);
            rightBottomButton.startAnimation(buttonHide);
            leftMenuButton.startAnimation(buttonHide);
            rightMenuButton.startAnimation(buttonHide);

            settingButton.startAnimation(buttonHide);
            replayButton.startAnimation(buttonHide);
            recordButton.startAnimation(buttonHide);
            shareButton.startAnimation(buttonHide);

            bottomMenuHidden = true;

        } else {
            // Show branch. One animation from +50dp to 0 serves the panel and all buttons, so each
            // rises from roughly its hidden spot into the raised margins set below.
            leftMenuButton.setBackgroundResource(R.drawable.joy_menudown_selector);
            rightMenuButton.setBackgroundResource(R.drawable.joy_menudown_selector);

            TranslateAnimation bottomMenuShow = new TranslateAnimation(
                    Animation.ABSOLUTE,
                    0,
                    Animation.ABSOLUTE,
                    0,
                    Animation.ABSOLUTE,
                    DensityUtil.dip2px(this, 50f),
                    Animation.ABSOLUTE,
                    0);
            /*bottom bar show */
            bottomMenuShow.setFillEnabled(true);
            bottomMenuShow.setFillAfter(true);
            bottomMenuShow.setDuration(1000);
            bottomPanel.startAnimation(bottomMenuShow);

            leftBottomButton.startAnimation(bottomMenuShow);
            rightBottomButton.startAnimation(bottomMenuShow);
            leftMenuButton.startAnimation(bottomMenuShow);
            rightMenuButton.startAnimation(bottomMenuShow);

            settingButton.startAnimation(bottomMenuShow);
            replayButton.startAnimation(bottomMenuShow);
            recordButton.startAnimation(bottomMenuShow);
            shareButton.startAnimation(bottomMenuShow);

            // Raised by 52dp to clear the panel, which is about 50dp tall. The four menu buttons
            // go back to the 2dp margin they had in onCreate.
            leftSideParams.bottomMargin = DensityUtil.dip2px(this, 52f);
            rightSideParams.bottomMargin = DensityUtil.dip2px(this, 52f);


            leftMenuParams.bottomMargin = DensityUtil.dip2px(this, 52f);
            rightMenuParams.bottomMargin = DensityUtil.dip2px(this, 52f);

            settingParams.bottomMargin = DensityUtil.dip2px(this, 2f);
            replayParams.bottomMargin = DensityUtil.dip2px(this, 2f);
            recordParams.bottomMargin = DensityUtil.dip2px(this, 2f);
            shareParams.bottomMargin = DensityUtil.dip2px(this, 2f);

            bottomMenuHidden = false;
        }
        // The new margins take effect at the next layout, asked for here.
        mainLayout.requestLayout();
    }



    @Override
    public final void onClick(Object o) {

    }

    @Override
    public final void onPanelAnimationEnd(Object o) {

    }

    /**
     * when the save button is clicked, the new record have a name
     * save the new record
     */
    @Override
    public final void onNameConfirmed(String name) {
        // Saves the current recording under name in the "RECODR_CAR" store. Only on success is the
        // dialog hidden; on failure it stays open with the name in the error toast, so another
        // name can be tried.
        if (RecordStore.getInstance().saveRecord(this, "RECODR_CAR", name)) {
            Toast.makeText(this, getString(R.string.record_save_success), Toast.LENGTH_LONG).show();
            saveShown = false;
            saveView.hide();
        } else {
            Toast.makeText(this, name + getString(R.string.record_save_fail), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * when the record is going to be deleted
     *
     * @param recordName be chose to delete
     */
    @Override
    public final void onRecordDelete(String recordName) {
        // deleteRecord returns the updated list, which replaces the chooser's contents straight
        // away.
        recordListView.setRecords(RecordStore.deleteRecord(this, "RECODR_CAR", recordName));
    }

    @Override
    public final void onRecordSelected(String recordName) {
        Toast.makeText(this, getString(R.string.record_select) + recordName, Toast.LENGTH_SHORT).show();
        // Starts the game first, which also turns off recordPlayFlag's reset path, and then asks
        // the controller to play the chosen record.
        handleAction(211);
        carController.playRecord(recordName);
    }

    /**
     * sends message 0 to the handler
     */
    @Override
    public final void onRecordFinished() {
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public final void onConnectionFailed() {
        Toast.makeText(this,getResources().getString(R.string.connectionFailiure), Toast.LENGTH_LONG).show();
    }

    /**
     * Called for each frame the controller plays back.
     */
    @Override
    public final void onRecordStep(RecordFrame frame) {
        // The device is stored before message 1 is posted, so whatever handles that message sees
        // it. The controller turned its pitch and yaw into angles, while its own fields keep the
        // frame's 0..255 bytes, which the handler reads.
        frame.pitch = carController.pitchValue;
        frame.yaw = carController.yawValue;
        replayFrame = frame;
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
        // Set on every step, so a later stop (action 21) posts message 0 through onRecordFinished.
        recordListShown = true;
    }

    
    /**
     * when close button is pressed
     * hide the record list
     */
    @Override
    public final void onClose() {
        // Hides the chooser only if it exists and is shown, so a second close does nothing.
        if (recordListShown && recordListView != null) {
            recordListView.hide();
            recordListShown = false;
        }
    }

    public final CarJoystickView getJoystickView() {
        return joystickView;
    }

    /**
     * Back closes the innermost state first. A recording goes to the save dialog; an open dialog
     * or record list is hidden. Only when none is active does the activity finish.
     */
    @Override
    public void onBackPressed() {
        if (recording) {
            showSaveView();
        } else {
            if (saveShown) {
                saveView.hide();
                if (saveView != null) {

                    saveShown = false;
                }
            } else {
                if (recordListShown) {
                    if (recordListView != null) {
                        recordListView.hide();
                        recordListShown = false;
                    }
                } else {
                    super.onBackPressed();
                    finish();
                    System.gc();
                }
            }
        }
    }

    private void showSaveView() {
        // Ends recording. recordFlag is cleared so the controller stops capturing, then the flash
        // view is swapped for the save dialog, which is created once with this activity as its
        // name listener.
        carController.recordFlag = false;
        recording = false;
        recordListShown = false;
        saveShown = true;

        if (recordFlashView != null) {
            recordFlashView.hide();
        }

        if (saveView == null) {
            saveView = new RecordSaveDialog(CarJoystickActivity.this);
            saveView.setListener(this);
        }
        saveView.show(mainLayout);

    }

    /**
     * Builds the whole screen in code; later steps depend on the fields filled here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initGame runs first with landscape orientation and a title string, before any view is
        // set.
        super.initGame(savedInstanceState, Configuration.ORIENTATION_LANDSCAPE, "Northwind Helicopter");
        ActivityTracker.start(this);
        
        // The controller is stored in the inherited gameController too. recordPlayListener is set
        // so that playback calls reach onRecordStep and onRecordFinished here.
        carController = new FlightController(this, "WECCAN_CAR_is600");
        carController.recordPlayListener = this;
        gameController = carController;

        setContentView(R.layout.carjoystick_main);
        mainLayout = findViewById(R.id.carjoystickmain);
        // Any children from the layout file are removed; every visible view is added below in
        // code.
        mainLayout.removeAllViews();

        display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();

        joystickView = new CarJoystickView(this);

        joystickView.attachDisplay(this, display);
        mainLayout.addView(joystickView);

        trimerView = joystickView.getTrimerView();
        throttleView = joystickView.getThrottleView();
        directionView = joystickView.getDirectionView();
        bottomPanel = joystickView.getBottomGateView();
        // The activity serves as all three joystick listeners: axis (yaw), position (pitch) and
        // level (trim).
        joystickView.bindListeners(this, this, this);


        //Flip side
        leftBottomButton = new ImageView(this);
        rightBottomButton = new ImageView(this);
        //Back and start buttons
        backButton = new ImageView(this);
        backButton = new ImageView(this);
        backButton.setBackgroundResource(R.drawable.carjoy_back_selector);
        startButton = new ImageView(this);
        startButton.setBackgroundResource(R.drawable.weccan_car_joystick_button_start);
        //Top
        leftTrimerButton = new ImageView(this);
        leftTrimerButton.setBackgroundResource(R.drawable.carjoy_menuup_selector);
        rightTrimerButton = new ImageView(this);
        rightTrimerButton.setBackgroundResource(R.drawable.carjoy_menuup_selector);
        //Bottom
        leftMenuButton = new ImageView(this);
        leftMenuButton.setBackgroundResource(R.drawable.carjoy_menudown_selector);
        rightMenuButton = new ImageView(this);
        rightMenuButton.setBackgroundResource(R.drawable.carjoy_menudown_selector);

        //Four menus bottom
        settingButton = new ImageView(this);
        settingButton.setBackgroundResource(R.drawable.carjoy_setting_selector);

        replayButton = new ImageView(this);
        replayButton.setBackgroundResource(R.drawable.carjoy_replay_selector);

        recordButton = new ImageView(this);
        recordButton.setBackgroundResource(R.drawable.carjoy_record_selector);

        shareButton = new ImageView(this);
        shareButton.setBackgroundResource(R.drawable.carjoy_share_selector);

        RelativeLayout.LayoutParams trimerUpParamsLeft = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        trimerUpParamsLeft.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        trimerUpParamsLeft.leftMargin = display.getWidth() / 2 - DensityUtil.dip2px(this, 58f);

        RelativeLayout.LayoutParams trimerUpParamsRight = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        trimerUpParamsRight.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        trimerUpParamsRight.leftMargin = display.getWidth() / 2 + DensityUtil.dip2px(this, 27f);

        mainLayout.addView(leftTrimerButton, trimerUpParamsLeft);
        mainLayout.addView(rightTrimerButton, trimerUpParamsRight);
        leftTrimerButton.setOnClickListener(buttonClickListener);
        leftTrimerButton.setTag(22);
        rightTrimerButton.setOnClickListener(buttonClickListener);
        rightTrimerButton.setTag(23);

        /**
         * bottom panel
         */
        leftSideParams = new RelativeLayout.LayoutParams(
                (int) (display.getWidth() * 0.05),
                (int) (display.getWidth() * 0.05));
        // The flip buttons are squares 5% of the display width, so a 1280 px wide display gives 64
        // px. They get no drawable.
        leftSideParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        leftSideParams.leftMargin = display.getWidth() / 2 - DensityUtil.dip2px(this, 103f);

        rightSideParams = new RelativeLayout.LayoutParams(

                (int) (display.getWidth() * 0.05),
                (int) (display.getWidth() * 0.05));
        rightSideParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rightSideParams.leftMargin = display.getWidth() / 2 + DensityUtil.dip2px(this, 73f);

        // The arrows share the flip buttons' left margins (centre −103dp and +73dp) but have no
        // click listener. The flip buttons are added after them and sit on top, so they take the
        // clicks there.
        leftMenuParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        leftMenuParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        leftMenuParams.leftMargin = display.getWidth() / 2 - DensityUtil.dip2px(this, 103f);

        rightMenuParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rightMenuParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rightMenuParams.leftMargin = display.getWidth() / 2 + DensityUtil.dip2px(this, 73f);

        mainLayout.addView(leftMenuButton, leftMenuParams);
        mainLayout.addView(rightMenuButton, rightMenuParams);
        mainLayout.addView(leftBottomButton, leftSideParams);
        mainLayout.addView(rightBottomButton, rightSideParams);

        leftBottomButton.setOnClickListener(buttonClickListener);
        leftBottomButton.setTag(24);
        rightBottomButton.setOnClickListener(buttonClickListener);
        rightBottomButton.setTag(25);

        /**
         *  create the back button for the top left
         */
        RelativeLayout.LayoutParams buttonBackParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        buttonBackParams.addRule(RelativeLayout.ALIGN_LEFT);
        buttonBackParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttonBackParams.leftMargin = DensityUtil.dip2px(this, 10f);
        buttonBackParams.topMargin = DensityUtil.dip2px(this, 30f);
        mainLayout.addView(backButton, buttonBackParams);
        backButton.setOnClickListener(buttonClickListener);
        backButton.setTag(20);
        /**
         * put start/stop button to top right
         */
        RelativeLayout.LayoutParams buttonStartParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        buttonStartParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonStartParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttonStartParams.rightMargin = DensityUtil.dip2px(this, 10f);
        buttonStartParams.topMargin = DensityUtil.dip2px(this, 30f);
        mainLayout.addView(startButton, buttonStartParams);
        startButton.setOnClickListener(buttonClickListener);
        startButton.setTag(211);

        // The four menu buttons sit at centre −130, −60, +10 and +80 dp, which is 70dp apart, all
        // 2dp above the bottom.
        settingParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        settingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        settingParams.bottomMargin = DensityUtil.dip2px(this, 2f);
        settingParams.leftMargin = display.getWidth() / 2 - DensityUtil.dip2px(this, 130f);
        mainLayout.addView(settingButton, settingParams);
        /**
         * replay button for the bottom menu
         */
        replayParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        replayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        replayParams.bottomMargin = DensityUtil.dip2px(this, 2f);
        replayParams.leftMargin = display.getWidth() / 2 - DensityUtil.dip2px(this, 60f);
        mainLayout.addView(replayButton, replayParams);
        /**
         * record button for the bottom menu
         */

        recordParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        recordParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        recordParams.bottomMargin = DensityUtil.dip2px(this, 2f);
        recordParams.leftMargin = display.getWidth() / 2 + DensityUtil.dip2px(this, 10f);
        mainLayout.addView(recordButton, recordParams);
        /**
         * share button for the bottom menu
         */

        shareParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        shareParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        shareParams.bottomMargin = DensityUtil.dip2px(this, 2f);
        shareParams.leftMargin = display.getWidth() / 2 + DensityUtil.dip2px(this, 80f);
        mainLayout.addView(shareButton, shareParams);


        /**
         * put the trimer in it origin up position
         */
        toggleTrimer();
        // toggleTrimer already left this false; the assignment pins the raised starting state.
        trimerVisible = false;
        // From the initial true state, toggleTrimer took its raise branch and also turned sound off.
        // Because bottomMenuHidden starts false, this call takes the hide branch.
        toggleBottomMenu();
        // Matches the hidden state that the hide branch just produced.
        bottomMenuHidden = true;

        /**
         *  bindView action  to buttons set the tag as the action int value
         */


        settingButton.setTag(26);
        settingButton.setOnClickListener(buttonClickListener);

        replayButton.setTag(27);
        replayButton.setOnClickListener(buttonClickListener);

        recordButton.setTag(28);
        recordButton.setOnClickListener(buttonClickListener);

        shareButton.setTag(29);
        shareButton.setOnClickListener(buttonClickListener);

        // Created only after every button exists; no record callback can fire before the game
        // starts.
        initHandler();
        /**
         * create the message view of the screen
         */
        messageView = new TextView(getApplicationContext());
        // Black bold text, centred horizontally 245dp from the top, added as GONE so nothing shows
        // until it is made visible.
        messageView.setTextColor(Color.BLACK);
        messageView.setVisibility(View.GONE);
        messageView.getPaint().setFakeBoldText(true);

        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        messageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        messageParams.topMargin = DensityUtil.dip2px(this, 245f);
        messageView.setLayoutParams(messageParams);
        mainLayout.addView(messageView);
    }


    @Override
    public void onDestroy() {
        // Pairs with ActivityTracker.start in onCreate.
        ActivityTracker.stop();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pausing stops the game through super.stopGame, then again inside action 21. That call
        // also resets the start button, shows the save dialog if recording, and plays the click
        // sound.
        super.onPause();
        super.stopGame();
        handleAction(21);
    }

    @Override
    public void onResume() {
        // The game stays stopped after pause; the start button tag is 211 again, so the user must
        // press start.
        super.onResume();
    }
}
