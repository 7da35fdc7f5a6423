/*
 * Runs a landscape screen that drives a car by tilting the device. Motion readings reach onMotion,
 * are measured against the first reading, and go to a FlightController as yaw and pitch, while a
 * wheel view follows the sideways tilt. Pressing the wheel toggles a ride through startGame and
 * stopGame, which also switch the looping music and whether the back button can be clicked. Image
 * buttons built in onCreate carry integer tags that handleAction dispatches on: trimer and
 * bottom-panel toggles, settings, share, record and replay. A recording runs from the record press
 * to the next stopGame, which opens a naming dialog; replay frames and the end of a replay come
 * back through onRecordStep and onRecordFinished and are passed to the handler as messages.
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
import lanleVel.view.CarMotionView;
import lanleVel.view.JoystickTrimerView;
import lanleVel.view.LevelListener;
import lanleVel.view.RecordActionListener;
import lanleVel.view.RecordChooserView;
import lanleVel.view.RecordFlashView;
import lanleVel.view.RecordNameListener;
import lanleVel.view.RecordSaveDialog;

import com.icess.Activity.R;
import com.velrotro.GameActivity;
import com.velrotro.motion.MotionSensor;
import com.velrotro.motion.MotionSensorListener;
import com.landatia.components.callbacks.PressListener;
import com.landatia.components.view.FlySideView;

import java.util.List;

/**
 * Acts as its own listener for the wheel, the motion view, the motion sensor, the record chooser,
 * the save dialog and the controller's replay callbacks, so all of these callbacks read and change
 * the same flags below.
 */
public class CarMotionActivity extends GameActivity implements RecordPlayerListener,
        ClickHandler, RecordNameListener, LevelListener, RecordActionListener,
        MotionSensorListener, PressListener {

    /**
     * Root of the screen; onCreate empties it, adds the motion view, then adds each button with
     * its own LayoutParams.
     */
    protected RelativeLayout rootLayout;

    /**
     * Panel taken from the motion view; only animations move it, and its layout params are never
     * changed here.
     */
    protected RelativeLayout bottomLayout;

    protected FlySideView flySideView;

    /**
     * Default display, whose width is halved in onCreate to centre the top and bottom buttons.
     */
    protected Display display;

    /**
     * Trim view from the motion view, slid in and out by toggleTrimer with fill-after animations.
     */
    protected JoystickTrimerView trimerView;

    protected ImageView menuUpLeftButton;

    protected ImageView menuUpRightButton;

    protected ImageView menuDownLeftButton;

    protected ImageView menuDownRightButton;

    protected ImageView backButton;

    protected ImageView stopButton;

    protected ImageView settingButton;

    protected ImageView replayButton;

    protected ImageView recordButton;

    protected ImageView shareButton;

    /**
     * Last frame passed to onRecordStep; the message sent to the handler carries only a what code,
     * so the frame travels in this field.
     */
    RecordFrame replayFrame;

    /**
     * Created on the first record press and reused after that; stopGame hides it when the
     * recording ends.
     */
    RecordFlashView recordFlashView;

    /**
     * Naming dialog, created by stopGame the first time a recording ends and reused afterwards.
     */
    RecordSaveDialog saveView;

    /**
     * Record chooser, created on the first replay press and reused afterwards.
     */
    RecordChooserView recordListView;
    /**
     * Kept as fields because showBottomPanel and hideBottomPanel change their bottomMargin after
     * the views are added; onCreate must assign all six before either method runs.
     */
    RelativeLayout.LayoutParams menuDownLeftParams = null;
    RelativeLayout.LayoutParams menuDownRightParams = null;
    RelativeLayout.LayoutParams settingParams = null;
    RelativeLayout.LayoutParams replayParams = null;
    RelativeLayout.LayoutParams recordParams = null;
    RelativeLayout.LayoutParams shareParams = null;
    /**
     * Starts true, so the toggleTrimer call in onCreate takes the hide branch.
     */
    boolean trimerVisible = true;
    /**
     * Read by togglePanel and hideBottomPanelIfShown to choose between showing and hiding.
     */
    boolean panelShown = false;
    /**
     * True from a record press until the next stopGame, which then ends recording and opens the
     * save dialog.
     */
    boolean recording = false;
    /**
     * While true, onMotion does nothing with a reading: neither the controller nor the wheel
     * changes.
     */
    boolean recordListShown = false;
    /**
     * Set when the save dialog opens. It is cleared by a successful save, by starting a new
     * recording, or by leaving the screen, which drops the ride.
     */
    boolean saveShown = false;
    /**
     * Only the first reading stores startX and startY; nothing here sets this back to true, so
     * steering stays measured against that first reading for the life of the screen.
     */
    boolean firstReading = true;
    /**
     * Baseline tilt; onMotion subtracts it from each reading to get the deltas.
     */
    protected float startX;
    protected float startY;
    /**
     * True between startGame and stopGame; togglePanel refuses to move the panel while it is set.
     */
    protected boolean gameRunning = false;

    /**
     * Built in onCreate with a protocol name chosen by device type and also handed to the base
     * class as its gameController.
     */
    public FlightController flightController;

    /**
     * Label kept invisible; updatePitchText is the only place its text changes.
     */
    private TextView pitchText;

    protected CarMotionView motionView;

    /**
     * One listener shared by every tagged button; the tag set in onCreate tells handleAction which
     * button was clicked.
     */
    android.view.View.OnClickListener clickListener = new CarMotionClickListener(
            this);
    /**
     * Receives what 1 for each replay step and what 0 when a replay finishes; it is created near
     * the end of onCreate.
     */
    Handler handler;

    /**
     * Flips the trim view between shown and hidden with a fill-after animation and swaps both top
     * buttons' backgrounds. SoundManager is turned off while the trim view is hidden and back on
     * when it is shown.
     */
    private void toggleTrimer() {
        if (this.trimerVisible) {
            SoundManager.setEnabled(false);
            menuUpLeftButton
                    .setBackgroundResource(R.drawable.joy_menudown_selector);
            menuUpRightButton
                    .setBackgroundResource(R.drawable.joy_menudown_selector);
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.joy_trimer_up);
            animation.setFillAfter(true);
            trimerView.startAnimation(animation);
            trimerVisible = false;
        } else {
            SoundManager.setEnabled(true);
            menuUpLeftButton
                    .setBackgroundResource(R.drawable.joy_menuup_selector);
            menuUpRightButton
                    .setBackgroundResource(R.drawable.joy_menuup_selector);
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.joy_trimer_down);
            animation.setFillAfter(true);
            trimerView.startAnimation(animation);
            trimerVisible = true;
        }
    }

    /**
     * Acts only while no ride runs, so the panel buttons cannot move the panel mid-ride.
     */
    void togglePanel() {
        if (!gameRunning) {
            if (!panelShown) {
                showBottomPanel();
            } else {
                hideBottomPanel();
            }
        }

    }

    /**
     * Slides the panel and its buttons up into view. One animation object drives all seven views,
     * so they move in step over 1000 ms, each starting 50dp below its place; the margins switch to
     * their shown values at once.
     */
    public final void showBottomPanel() {
        TranslateAnimation animation;
        menuDownLeftButton
                .setBackgroundResource(R.drawable.joy_menudown_selector);
        menuDownRightButton
                .setBackgroundResource(R.drawable.joy_menudown_selector);
        animation = new TranslateAnimation(0, 0,
                DensityUtil.dipToPx(this, 50), 0);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setDuration(1000);
        bottomLayout.startAnimation(animation);
        menuDownLeftButton.startAnimation(animation);
        menuDownRightButton.startAnimation(animation);
        settingButton.startAnimation(animation);
        replayButton.startAnimation(animation);
        recordButton.startAnimation(animation);
        shareButton.startAnimation(animation);
        // These are the values onCreate first sets. A menu-down button moving from its hidden 3dp
        // margin to 52dp is first drawn 50dp lower, at about 2dp, close to where it sat, so it
        // appears to rise.
        menuDownLeftParams.bottomMargin = DensityUtil.dipToPx(this, 52);
        menuDownRightParams.bottomMargin = DensityUtil.dipToPx(this, 52);
        settingParams.bottomMargin = DensityUtil.dipToPx(this, 2);
        replayParams.bottomMargin = DensityUtil.dipToPx(this, 2);
        recordParams.bottomMargin = DensityUtil.dipToPx(this, 2);
        shareParams.bottomMargin = DensityUtil.dipToPx(this, 2);
        // The new margins take effect at the next layout, asked for here.
        rootLayout.requestLayout();
        panelShown = true;
    }




    /**
     * Reverse of showBottomPanel. bottomLayout's layout place never changes; it ends up drawn 50dp
     * lower only through fill-after, so its hidden position exists only as the end of this animation.
     */
    public final void hideBottomPanel() {
        TranslateAnimation animation;
        menuDownLeftButton.setBackgroundResource(R.drawable.joy_menuup_selector);
        menuDownRightButton
                .setBackgroundResource(R.drawable.joy_menuup_selector);
        animation = new TranslateAnimation(0, 0, 0, DensityUtil.dipToPx(this, 50));
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setDuration(1000);
        bottomLayout.startAnimation(animation);
        // Margins jump to the hidden values first. buttonHide then draws the buttons from 50dp
        // higher down to the new spot, so they seem to slide from their shown position. Action
        // buttons at -52dp sit below the bottom edge.
        menuDownLeftParams.bottomMargin = DensityUtil.dipToPx(this, 3);
        menuDownRightParams.bottomMargin = DensityUtil.dipToPx(this, 3);
        settingParams.bottomMargin = DensityUtil.dipToPx(this, -52);
        replayParams.bottomMargin = DensityUtil.dipToPx(this, -52);
        recordParams.bottomMargin = DensityUtil.dipToPx(this, -52);
        shareParams.bottomMargin = DensityUtil.dipToPx(this, -52);
        // Menu-down buttons drop from 52dp to 3dp, a 49dp change, and this animation starts them
        // 50dp higher, at about 53dp, so they seem to slide down from where they were.
        TranslateAnimation buttonHide = new TranslateAnimation(0, 0,
                DensityUtil.dipToPx(this, -50), 0);
        buttonHide.setFillEnabled(true);
        buttonHide.setFillAfter(true);
        buttonHide.setDuration(1000);
        menuDownLeftButton.startAnimation(buttonHide);
        menuDownRightButton.startAnimation(buttonHide);
        settingButton.startAnimation(buttonHide);
        replayButton.startAnimation(buttonHide);
        recordButton.startAnimation(buttonHide);
        shareButton.startAnimation(buttonHide);
        rootLayout.requestLayout();
        panelShown = false;
    }

    /**
     * Appends the number 0 to the pitch label string, so the label always reads zero, whatever the
     * controller holds.
     */
    void updatePitchText() {
        String text = this.getString(R.string.pitch_value_string)
                + 0;
        this.pitchText.setText(text);
    }

    /**
     * Lets the record action hide the panel without toggling it open when it is already down.
     */
    public void hideBottomPanelIfShown() {
        if (panelShown) {
            hideBottomPanel();
        }

    }

    /** End of replay: the wheel goes back to centre. */
    void restoreControls() {
        this.flySideView.centerFly();
        this.flySideView.invalidate();
    }

    @Override
    public void onMotion(float x, float y, float z) {
        // The first reading becomes the zero point: holding the device as it was then gives deltas
        // of zero.
        if (this.firstReading) {
            this.startX = x;
            this.startY = y;
            this.firstReading = false;
        }
        // Steering applies only while the wheel's front side is shown, which startGame sets and
        // stopGame clears, and the wheel reports itself active; otherwise the wheel is just
        // recentred.
        if (this.flySideView != null && this.flySideView.isShowFront() && this.flySideView.isActive()) {
            if (!this.recordListShown) {
                // Example: startX 1.0 and a reading x of 3.5 give xDelta 2.5, passed as pitch; the
                // y difference drives yaw and the wheel's rotation step.
                float xDelta = x - this.startX;
                float yDelta = y - this.startY;
                DeviceInfo.getDeviceType();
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


    // Tags are the ones set on the buttons in onCreate.
    public void handleAction(int action) {
        // Each tag has its own if rather than else-if, but the tags are distinct, so at most one
        // branch runs; the click sound at the end plays for every action, an unknown tag included.
        if (action == 20) {
            this.onBackPressed();
        }

        // The settings screen is opened with IS_LAND_SCREEN set to true.
        if (action == 26) {
            Intent settingIntent = new Intent();
            settingIntent.setClass(this, SettingActivity.class);
            settingIntent.putExtra("IS_LAND_SCREEN", true);
            this.startActivity(settingIntent);
        }
        // Replay shows the chooser over the root layout and fills it with the records saved under
        // the RECODR_CAR key. recordListShown then stops tilt steering until the chooser closes or
        // a ride stops.
        if (action == 27) {
            if (this.recordListView == null) {
                this.recordListView = new RecordChooserView(this);
                this.recordListView.setListener(this);
            }
            this.recordListView.show(this.rootLayout);
            RecordStore.getInstance();
            List records = RecordStore.loadRecords(this, "RECODR_CAR");
            this.recordListView.setRecords(records);
            this.recordListShown = true;
        }
        if (action == 28) {
            // Game mode starts before the flash view shows. recording makes the next stopGame
            // end recording and ask for a name. The panel goes, as when the wheel starts a ride.
            if (this.recordFlashView == null) {
                this.recordFlashView = new RecordFlashView(this);
            }
            this.startGame();
            this.recordFlashView.show(this.rootLayout);
            this.flightController.recordFlag = true;
            this.recording = true;
            this.recordListShown = false;
            this.saveShown = false;
            hideBottomPanelIfShown();
        }
        // ShareHelper is initialised with this activity on each press, just before sharing.
        if (action == 29) {
            ShareHelper.init(this);
            ShareHelper.share();
        }
        // Tags 22 and 23 belong to the two top buttons, 24 and 25 to the two menu-down buttons.
        if (action == 22 || action == 23) {
            toggleTrimer();
        }
        if (action == 24 || action == 25) {
            togglePanel();
        }
        SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
    }

    @Override
    public final void onRecordStep(RecordFrame frame) {
        // The controller turned the frame's yaw into an angle, while its own field keeps the
        // 0..255 byte, which the handler reads.
        frame.yaw = this.flightController.yawValue;
        this.replayFrame = frame;
        // what 1 tells the handler that replayFrame holds a new frame.
        Message msg = new Message();
        msg.what = 1;
        this.handler.sendMessage(msg);
    }

    @Override
    public final void onClick(Object status) {
    }

    @Override
    public final void onNameConfirmed(String name) {
        // On failure the dialog stays open and saveShown stays true, so another name can be
        // tried. The failure toast starts with the rejected name.
        if (RecordStore.getInstance().saveRecord(this, "RECODR_CAR", name)) {
            Toast.makeText(this, this.getString(R.string.record_save_success), Toast.LENGTH_LONG).show();
            this.saveShown = false;
            this.saveView.hide();
        } else {
            Toast.makeText(this, name + this.getString(R.string.record_save_fail), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public final void onPanelAnimationEnd(Object event) {
    }

    /**
     * Starts a ride and has the controller play the named record. recordListShown is not cleared
     * here, so onMotion keeps ignoring tilt until the chooser closes or the ride stops.
     */
    @Override
    public final void onRecordSelected(String name) {
        Toast.makeText(this, this.getString(R.string.record_select) + name, Toast.LENGTH_SHORT).show();
        this.startGame();
        this.flightController.playRecord(name);
    }

    @Override
    public final void onClose() {
        // Acts only when the chooser was opened, so a repeated close does nothing.
        if (this.recordListShown == true && this.recordListView != null) {
            this.recordListView.hide();
            this.recordListShown = false;
        }
    }

    @Override
    public final void onLevelChanged(float level) {
    }

    @Override
    public final void onRecordDelete(String name) {
        // deleteRecord returns the list left after removal, and that list replaces the chooser's
        // contents.
        this.recordListView.setRecords(RecordStore.deleteRecord(this, "RECODR_CAR", name));
    }

    @Override
    public final void onRecordFinished() {
        // what 0 tells the handler that the replay has ended.
        Message msg = new Message();
        msg.what = 0;
        this.handler.sendMessage(msg);
    }

    @Override
    public void onPress() {
        // Pressing the wheel toggles a ride. Stopping refreshes the pitch label before stopGame;
        // starting hides the bottom panel if it is up.
        if (gameRunning) {
            this.updatePitchText();
            this.stopGame();
        } else {
            this.startGame();
            if (panelShown) {
                this.hideBottomPanel();
            }
        }

    }

    /**
     * Ends a ride. If a recording was running, it clears the controller's record flag, hides the
     * flash view and opens the save dialog before the controller is stopped. onPause calls this
     * even when no ride runs; then only the steps after the recording branch take effect.
     */
    public final void stopGame() {
        super.stopGame();
        this.flySideView.setShowFront(false);
        if (this.recording) {
            this.flightController.recordFlag = false;
            this.recording = false;
            this.recordListShown = false;
            this.saveShown = true;
            if (this.recordFlashView != null) {
                this.recordFlashView.hide();
            }
            if (this.saveView == null) {
                this.saveView = new RecordSaveDialog(this);
                this.saveView.setListener(this);
            }
            this.saveView.show(this.rootLayout);
        }
        // Cleared on every stop, whether or not the chooser is still on screen.
        recordListShown = false;
        flightController.stop();
        gameRunning = false;
        // The back button is clickable only between rides; startGame turns it off.
        backButton.setClickable(true);
        SoundPlayer.getInstance(this).stopLoop();
    }

    /**
     * Starts a ride: showing the wheel's front lets onMotion steer, the back button is blocked and
     * the looping car music starts.
     */
    public final void startGame() {
        super.startGame();
        this.flySideView.setShowFront(true);
        gameRunning = true;
        backButton.setClickable(false);
        SoundPlayer.getInstance(this).playLoop(R.raw.car_bg_music);
    }

    public final CarMotionView getMotionView() {
        return this.motionView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation and title are set through the base class before any view is built.
        super.initGame(savedInstanceState, Configuration.ORIENTATION_LANDSCAPE, "Weccan Car");
        ActivityTracker.start(this);
        String protocolName = "WECCAN_CAR_is600";
        // Device type 7 selects the engineering car protocol; types 0, 3 and 5 and any other value
        // keep is600.
        int deviceType = DeviceInfo.getDeviceType();
        if (deviceType == 0) {
            protocolName = "WECCAN_CAR_is600";
        } else if (deviceType == 7) {
            protocolName = "WECCAN_CAR_EngineeringCar";
        } else if (deviceType == 3) {
            protocolName = "WECCAN_CAR_is600";
        } else if (deviceType == 5) {
            protocolName = "WECCAN_CAR_is600";
        }
        this.flightController = new FlightController(this, protocolName);
        // Record and replay callbacks from the controller come back to this activity.
        this.flightController.recordPlayListener = this;
        super.gameController = this.flightController;
        this.setContentView(R.layout.carmotion_layout);
        this.rootLayout = this
                .findViewById(R.id.carmotionlayout);
        // Views from the inflated layout are removed; everything on screen is added below in code.
        this.rootLayout.removeAllViews();
        this.display = this.getWindowManager().getDefaultDisplay();
        this.motionView = new CarMotionView(this, display);
        this.motionView.initFlySide();
        this.rootLayout.addView(this.motionView);
        this.flySideView = this.motionView.getFlySideView();
        this.trimerView = this.motionView.getTrimerView();
        this.bottomLayout = this.motionView.getBottomGateView();
        this.flySideView.setFlyListener(this);
        this.motionView.bindListener(this);
        this.backButton = new ImageView(this);
        this.backButton.setBackgroundResource(R.drawable.carmotion_back_selector);
        this.stopButton = new ImageView(this);
        this.stopButton.setBackgroundResource(R.drawable.carmotion_stop_selector);
        this.stopButton.setVisibility(View.GONE);
        this.menuUpLeftButton = new ImageView(this);
        this.menuUpLeftButton.setBackgroundResource(R.drawable.carjoy_menuup_selector);
        this.menuUpRightButton = new ImageView(this);
        this.menuUpRightButton.setBackgroundResource(R.drawable.carjoy_menuup_selector);
        this.menuDownLeftButton = new ImageView(this);
        this.menuDownLeftButton.setBackgroundResource(R.drawable.carjoy_menudown_selector);
        this.menuDownRightButton = new ImageView(this);
        this.menuDownRightButton.setBackgroundResource(R.drawable.carjoy_menudown_selector);
        this.settingButton = new ImageView(this);
        this.settingButton.setBackgroundResource(R.drawable.carjoy_setting_selector);
        this.replayButton = new ImageView(this);
        this.replayButton.setBackgroundResource(R.drawable.carjoy_replay_selector);
        this.recordButton = new ImageView(this);
        this.recordButton.setBackgroundResource(R.drawable.carjoy_record_selector);
        this.shareButton = new ImageView(this);
        this.shareButton.setBackgroundResource(R.drawable.carjoy_share_selector);
        RelativeLayout.LayoutParams menuUpLeftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        menuUpLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Buttons are placed from the screen centre: on a 1280px-wide display, with dipToPx(58)
        // returning 116, the left top button's margin is 640 - 116 = 524px.
        menuUpLeftParams.leftMargin = this.display.getWidth() / 2 - DensityUtil.dipToPx(this, 58);
        RelativeLayout.LayoutParams menuUpRightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        menuUpRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        menuUpRightParams.leftMargin = this.display.getWidth() / 2 + DensityUtil.dipToPx(this, 27);
        this.rootLayout.addView(this.menuUpLeftButton, menuUpLeftParams);
        this.rootLayout.addView(this.menuUpRightButton, menuUpRightParams);
        this.menuUpLeftButton.setOnClickListener(this.clickListener);
        this.menuUpLeftButton.setTag(22);
        this.menuUpRightButton.setOnClickListener(this.clickListener);
        this.menuUpRightButton.setTag(23);
        menuDownLeftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        menuDownLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        menuDownLeftParams.leftMargin = this.display.getWidth() / 2 - DensityUtil.dipToPx(this, 103);
        // Menu-down buttons start at their shown 52dp margin, the value showBottomPanel uses;
        // hideBottomPanel later in onCreate moves them down.
        menuDownLeftParams.bottomMargin = DensityUtil.dipToPx(this, 52);
        menuDownRightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        menuDownRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        menuDownRightParams.leftMargin = this.display.getWidth() / 2 + DensityUtil.dipToPx(this, 73);
        menuDownRightParams.bottomMargin = DensityUtil.dipToPx(this, 52);
        this.rootLayout.addView(this.menuDownLeftButton, menuDownLeftParams);
        this.rootLayout.addView(this.menuDownRightButton, menuDownRightParams);
        this.menuDownLeftButton.setOnClickListener(this.clickListener);
        this.menuDownLeftButton.setTag(24);
        this.menuDownRightButton.setOnClickListener(this.clickListener);
        this.menuDownRightButton.setTag(25);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.ALIGN_LEFT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backParams.leftMargin = DensityUtil.dipToPx(this, 15);
        backParams.topMargin = DensityUtil.dipToPx(this, 5);
        this.rootLayout.addView(this.backButton, backParams);
        this.backButton.setOnClickListener(this.clickListener);
        this.backButton.setTag(20);
        RelativeLayout.LayoutParams stopParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        stopParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        stopParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        stopParams.rightMargin = DensityUtil.dipToPx(this, 30);
        stopParams.topMargin = DensityUtil.dipToPx(this, 60);
        this.rootLayout.addView(this.stopButton, stopParams);
        this.stopButton.setOnClickListener(this.clickListener);
        this.stopButton.setTag(21);
        settingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        settingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The four action buttons also start at their shown 2dp margin, spread left and right of
        // the centre.
        settingParams.bottomMargin = DensityUtil.dipToPx(this, 2);
        settingParams.leftMargin = this.display.getWidth() / 2 - DensityUtil.dipToPx(this, 130);
        this.rootLayout.addView(this.settingButton, settingParams);
        replayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        replayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        replayParams.bottomMargin = DensityUtil.dipToPx(this, 2);
        replayParams.leftMargin = this.display.getWidth() / 2 - DensityUtil.dipToPx(this, 60);
        this.rootLayout.addView(this.replayButton, replayParams);
        recordParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        recordParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        recordParams.bottomMargin = DensityUtil.dipToPx(this, 2);
        recordParams.leftMargin = this.display.getWidth() / 2 + DensityUtil.dipToPx(this, 10);
        this.rootLayout.addView(this.recordButton, recordParams);
        shareParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        shareParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        shareParams.bottomMargin = DensityUtil.dipToPx(this, 2);
        shareParams.leftMargin = this.display.getWidth() / 2 + DensityUtil.dipToPx(this, 80);
        this.rootLayout.addView(this.shareButton, shareParams);
        // trimerVisible is still true here, so this call hides the trim view and turns
        // SoundManager off.
        this.toggleTrimer();
        this.trimerVisible = false;
        // The panel starts hidden; its hide animation plays as the screen opens, and panelShown
        // ends up false.
        this.hideBottomPanel();
        // Tags 26 to 29 map to settings, replay, record and share in handleAction.
        this.settingButton.setTag(26);
        this.settingButton.setOnClickListener(this.clickListener);
        this.replayButton.setTag(27);
        this.replayButton.setOnClickListener(this.clickListener);
        this.recordButton.setTag(28);
        this.recordButton.setOnClickListener(this.clickListener);
        this.shareButton.setTag(29);
        this.shareButton.setOnClickListener(this.clickListener);
        handler = new CarMotionHandler(this);
        // Built with the application context and kept invisible; updatePitchText gives it its
        // first text here.
        pitchText = new TextView(this.getApplicationContext());
        pitchText.setVisibility(View.INVISIBLE);
        this.pitchText.setTextColor(Color.BLACK);
        this.pitchText.getPaint().setFakeBoldText(true);
        this.updatePitchText();
        RelativeLayout.LayoutParams pitchTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centred horizontally, 30dp from the top.
        pitchTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pitchTextParams.topMargin = DensityUtil.dipToPx(this, 30);
        this.pitchText.setLayoutParams(pitchTextParams);
        this.rootLayout.addView(this.pitchText);

    }

    @Override
    protected void onPause() {
        // The base class's pause runs before the sensor and game are stopped.
        super.onPause();
        // The sensor stops first, then the game. stopGame runs on every pause and may open the
        // save dialog if a recording was in progress. When the screen is leaving, the dialog
        // closes and its unsaved ride is dropped; a pause to the background keeps both.
        MotionSensor.getInstance().stop();
        this.stopGame();
        if (this.saveShown && this.isFinishing()) {
            this.saveShown = false;
            this.saveView.hide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Readings reach onMotion from this start until the sensor is stopped in onPause.
        MotionSensor.getInstance().bind(this, this).start();
    }

    @Override
    protected void onStop() {
        // The base class's stop runs first.
        super.onStop();
        // Pairs with ActivityTracker.start in onCreate.
        ActivityTracker.stop();
    }
}
