/*
 * Landscape joystick screen that flies a helicopter through a FlightController. onCreate builds
 * every control in code on an emptied layout and tags the buttons with integer codes that
 * handleAction turns into back, stop, settings, replay, record, share, trim panel and bottom menu
 * actions. Stick, throttle and trim callbacks write pitch, yaw, rotor and trim into the
 * controller. Recording sets the controller's recordFlag until stop or back opens a save dialog
 * that stores the take in RecordStore. Replay plays a chosen take, and its steps and end come back
 * as messages 1 and 0 on replayHandler.
 */
package lanleVel.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import lanleVel.callback.ClickHandler;
import lanleVel.constant.CommandConstants;
import lanleVel.util.ActivityTracker;
import lanleVel.util.RecordFrame;
import lanleVel.util.DensityUtil;
import lanleVel.util.RecordStore;
import lanleVel.util.ShareHelper;
import lanleVel.util.SoundManager;
import lanleVel.util.SoundPlayer;
import lanleVel.view.DragListener;
import lanleVel.view.JoystickDirectionView;
import lanleVel.view.JoystickThrottleView;
import lanleVel.view.JoystickTrimerView;
import lanleVel.view.JoystickView;
import lanleVel.view.LevelListener;
import lanleVel.view.RecordActionListener;
import lanleVel.view.RecordChooserView;
import lanleVel.view.RecordFlashView;
import lanleVel.view.RecordNameListener;
import lanleVel.view.RecordSaveDialog;
import lanleVel.view.ValueListener;

import com.icess.Activity.R;
import com.velrotro.GameActivity;

import java.util.List;

public class JoystickActivity extends GameActivity implements RecordPlayerListener, ClickHandler, RecordNameListener, DragListener, ValueListener, LevelListener, RecordActionListener {
    private ImageView shareButton;
    private ImageView leftToggleButton;
    private ImageView rightToggleButton;

    private JoystickView joystickView;
    private JoystickTrimerView trimerView;

    /**
     * Package-private. handleAction's stop code resets both to their defaults.
     */
    JoystickThrottleView throttleView;
    JoystickDirectionView directionView;

    private RelativeLayout controlPanel;
    private Display display;
    private RelativeLayout mainLayout;
    private int screenHeight;

    private RelativeLayout.LayoutParams leftToggleParams;
    private RelativeLayout.LayoutParams rightToggleParams;
    /**
     * Created in onCreate and also published as gameController. Every stick callback writes into
     * it, so none may run before onCreate.
     */
    private FlightController controller;

    /**
     * Flips the trim panel using trimerVisible. Hiding it also turns SoundManager off and showing it
     * turns it on. setFillAfter keeps the trim view where the animation ends.
     */
    private void toggleTrimer() {
        if (trimerVisible) {
            SoundManager.setEnabled(false);

            trimMenuLeft.setBackgroundResource(R.drawable.joy_menudown_selector);
            trimMenuRight.setBackgroundResource(R.drawable.joy_menudown_selector);
            // Hiding plays joy_trimer_up and showing plays joy_trimer_down. The trim view's layout
            // never changes here; fill-after only keeps it drawn where the animation stops.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.joy_trimer_up);
            animation.setFillAfter(true);
            trimerView.startAnimation(animation);
            trimerVisible = false;
        } else {
            SoundManager.setEnabled(true);

            trimMenuLeft.setBackgroundResource(R.drawable.joy_menuup_selector);
            trimMenuRight.setBackgroundResource(R.drawable.joy_menuup_selector);

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.joy_trimer_down);
            animation.setFillAfter(true);
            trimerView.startAnimation(animation);

            trimerVisible = true;
        }
    }

    /**
     * Ends recording and opens the save dialog. The dialog is built once and then reused. saveShown
     * makes the next back press close it.
     */
    private void showSaveView() {
        // All three record flags are cleared before the dialog shows, so recordListShown cannot
        // take the next back press ahead of the dialog.
        controller.recordFlag = false;
        recording = false;
        recordListShown = false;
        saveShown = true;

        // recordFlashView exists only after action 28 has run once, hence the null check.
        if (recordFlashView != null) {
            recordFlashView.hide();
        }
        if (saveView == null) {
            saveView = new RecordSaveDialog(this);
            saveView.setListener(this);
        }
        saveView.show(mainLayout);
    }

    /**
     * bottomMenuHidden is false while the bottom menu is expanded and true while it is collapsed.
     * Each call switches to the other state.
     */
    public final void toggleBottomMenu() {
        if (bottomMenuHidden == false) {
            lowerMenuLeft.setBackgroundResource(R.drawable.joy_menuup_selector);
            lowerMenuRight.setBackgroundResource(R.drawable.joy_menuup_selector);

            // Collapse: the panel slides 50dp down over one second, and fill-after keeps it drawn
            // there.
            TranslateAnimation panelAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, DensityUtil.dipToPx(this, 50));
            panelAnimation.setFillEnabled(true);
            panelAnimation.setFillAfter(true);
            panelAnimation.setDuration(1000);
            controlPanel.startAnimation(panelAnimation);
            // Margins are written to match the collapsed layout.
            leftToggleParams.bottomMargin = DensityUtil.dipToPx(this, 3);
            rightToggleParams.bottomMargin = DensityUtil.dipToPx(this, 3);
            lowerLeftParams.bottomMargin = DensityUtil.dipToPx(this, 3);
            lowerRightParams.bottomMargin = DensityUtil.dipToPx(this, 3);
            // Toggle and menu buttons drop from 52dp to 3dp, a 49dp move. The four action buttons
            // drop from 2dp to -52dp, a 54dp move.
            settingParams.bottomMargin = DensityUtil.dipToPx(this, -52);
            replayParams.bottomMargin = DensityUtil.dipToPx(this, -52);
            recordParams.bottomMargin = DensityUtil.dipToPx(this, -52);
            shareParams.bottomMargin = DensityUtil.dipToPx(this, -52);

            // The margins already hold the collapsed place, so each button starts drawn 50dp
            // higher, near where it was, and slides down into it. One Animation object is shared
            // by all eight buttons.
            TranslateAnimation buttonAnimation = new TranslateAnimation(0.0f, 0.0f, DensityUtil.dipToPx(this, -50), 0.0f);
            buttonAnimation.setFillEnabled(true);
            buttonAnimation.setFillAfter(true);
            buttonAnimation.setDuration(1000);
            leftToggleButton.startAnimation(buttonAnimation);
            rightToggleButton.startAnimation(buttonAnimation);
            lowerMenuLeft.startAnimation(buttonAnimation);
            lowerMenuRight.startAnimation(buttonAnimation);
            settingButton.startAnimation(buttonAnimation);
            replayButton.startAnimation(buttonAnimation);
            recordButton.startAnimation(buttonAnimation);
            shareButton.startAnimation(buttonAnimation);

            bottomMenuHidden = true;
        } else {
            lowerMenuLeft.setBackgroundResource(R.drawable.joy_menudown_selector);
            lowerMenuRight.setBackgroundResource(R.drawable.joy_menudown_selector);

            // Expand: one animation, from 50dp below to no offset, runs on the panel and all eight
            // buttons. The buttons' margins are raised only after it starts.
            TranslateAnimation panelAnimation = new TranslateAnimation(0.0f, 0.0f, DensityUtil.dipToPx(this, 50), 0.0f);
            panelAnimation.setFillEnabled(true);
            panelAnimation.setFillAfter(true);
            panelAnimation.setDuration(1000);
            controlPanel.startAnimation(panelAnimation);
            leftToggleButton.startAnimation(panelAnimation);
            rightToggleButton.startAnimation(panelAnimation);
            lowerMenuLeft.startAnimation(panelAnimation);
            lowerMenuRight.startAnimation(panelAnimation);
            settingButton.startAnimation(panelAnimation);
            replayButton.startAnimation(panelAnimation);
            recordButton.startAnimation(panelAnimation);
            shareButton.startAnimation(panelAnimation);


            // Restores the expanded margins that onCreate first set: 52dp for toggle and menu
            // buttons, 2dp for the four action buttons.
            leftToggleParams.bottomMargin = DensityUtil.dipToPx(this, 52);
            rightToggleParams.bottomMargin = DensityUtil.dipToPx(this, 52);
            lowerLeftParams.bottomMargin = DensityUtil.dipToPx(this, 52);
            lowerRightParams.bottomMargin = DensityUtil.dipToPx(this, 52);
            settingParams.bottomMargin = DensityUtil.dipToPx(this, 2);
            replayParams.bottomMargin = DensityUtil.dipToPx(this, 2);
            recordParams.bottomMargin = DensityUtil.dipToPx(this, 2);
            shareParams.bottomMargin = DensityUtil.dipToPx(this, 2);

            bottomMenuHidden = false;

        }
        // The new margins take effect at the next layout, asked for here.
        mainLayout.requestLayout();
    }

    @Override
    public final void onValueChanged(float value) {
        controller.setRotor(value);
    }

    @Override
    public final void onDragged(float pitch, float yaw) {
        controller.setPitch(pitch);
        controller.setYaw(yaw);
    }


    /**
     * Each code has its own if, and the codes are distinct, so at most one block runs. Every call,
     * whatever the code, ends with the click sound.
     */
    public final void handleAction(int action) {
        if (action == 20) {
            // Back (20) goes through onBackPressed, so it follows the same recording, save dialog
            // and record list order as the hardware key.
            onBackPressed();
        }
        if (action == 21) {
            // Stop recentres throttle and direction. If recording, it moves to the save dialog. It
            // then ends record playback, as a ride that runs out ends, so the sticks report again.
            throttleView.setThrottle(CommandConstants.DEFAULT_THROTTLE);
            directionView.setVerticalValue(CommandConstants.VERTICAL_DEFAULT);
            if (recording) {
                showSaveView();
            }
            if (controller.recordPlayFlag) {
                onRecordFinished();
            }
            controller.recordPlayFlag = false;
            super.refreshState();
        }
        if (action == 26) {
            Intent intent = new Intent();
            // Settings (26) opens SettingActivity with IS_LAND_SCREEN set to true.
            intent.setClass(this, SettingActivity.class);
            intent.putExtra("IS_LAND_SCREEN", true);
            startActivity(intent);
        }
        if (action == 27) {
            // The chooser is built on first use and kept. Each open reloads the list from
            // RecordStore.
            if (recordListView == null) {
                recordListView = new RecordChooserView(this);
                recordListView.setListener(this);
            }
            recordListView.show(mainLayout);
            RecordStore.getInstance();
            // RECODR_HELICOPTER is the store key that save and delete also use. All three must use
            // the same string.
            List records = RecordStore.loadRecords(this, "RECODR_HELICOPTER");
            recordListView.setRecords(records);
            recordListShown = true;
        }
        if (action == 28) {
            if (recordFlashView == null) {
                // Record (28) shows the flash view, sets the controller's recordFlag and collapses
                // the bottom menu.
                recordFlashView = new RecordFlashView(this);
            }
            recordFlashView.show(mainLayout);

            controller.recordFlag = true;
            recording = true;
            // With recording set and the other two flags cleared, the next back press ends the
            // take instead of closing an overlay.
            recordListShown = false;
            saveShown = false;
            // Clearing bottomMenuHidden first makes toggleBottomMenu always collapse here, whatever the
            // panel state was.
            bottomMenuHidden = false;
            toggleBottomMenu();
        }
        if (action == 29) {
            // Share (29) initialises ShareHelper with this activity before each share call.
            ShareHelper.init(this);
            ShareHelper.share();
        }
        // Tags 22 and 23 belong to the trim menu buttons, 24 and 25 to the toggle buttons.
        if (action == 22 || action == 23) {
            toggleTrimer();
        }
        if (action == 24 || action == 25) {
            toggleBottomMenu();

        }

        SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);

    }


    @Override
    public final void onRecordStep(RecordFrame frame) {
        // The step is stored in replayFrame and message 1 is posted to replayHandler.
        this.replayFrame = frame;
        // Only the message code travels in the Message. A step not yet handled is overwritten by
        // the next one. replayHandler must already exist, which the end of onCreate ensures.
        Message message = new Message();
        message.what = 1;
        this.replayHandler.sendMessage(message);
    }

    @Override
    public final void onClick(Object value) {

    }

    @Override
    public final void onNameConfirmed(String name) {
        // Uses the same RecordStore key as the chooser and delete. A true result is the only case
        // that closes the dialog.
        if (RecordStore.getInstance().saveRecord(this, "RECODR_HELICOPTER", name)) {
            Toast.makeText(this, getString(R.string.record_save_success), Toast.LENGTH_LONG).show();
            saveShown = false;
            saveView.hide();
        } else {
            // On failure saveShown stays set and the dialog stays open so another name can be
            // tried.
            Toast.makeText(this, name + getString(R.string.record_save_fail), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onPanelAnimationEnd(Object value) {
    }

    @Override
    public final void onRecordSelected(String recordName) {
        Toast.makeText(this, getString(R.string.record_select) + recordName, Toast.LENGTH_SHORT).show();
        // Playback progress returns through onRecordStep and onRecordFinished, because onCreate
        // registers this activity as the controller's recordPlayListener.
        controller.playRecord(recordName);
    }

    @Override
    public final void onClose() {
        // If the chooser is not shown or was never built, closing does nothing.
        if ((recordListShown) && (recordListView != null)) {
            recordListView.hide();
            recordListShown = false;
        }

    }

    @Override
    public final void onLevelChanged(float level) {
        controller.setTrimer(level);
        Log.i("trimerValue", "trimerValue" + level);
    }

    /**
     * Null until the last step of onCreate.
     */
    Handler replayHandler;
    RecordFrame replayFrame;
    private ImageView backButton;
    private ImageView stopButton;

    private ImageView trimMenuLeft;
    private ImageView trimMenuRight;
    private ImageView lowerMenuLeft;
    private ImageView lowerMenuRight;

    private ImageView settingButton;
    private ImageView replayButton;
    private ImageView recordButton;

    /**
     * These three are built on first use, in handleAction or showSaveView, and reused afterwards.
     * Each stays null until then.
     */
    RecordFlashView recordFlashView;
    RecordSaveDialog saveView;
    RecordChooserView recordListView;


    /**
     * trimerVisible is true while the trim panel is shown.
     */
    boolean trimerVisible = true;
    /**
     * Starts false. onCreate's toggleBottomMenu call collapses the panel and leaves it true.
     */
    boolean bottomMenuHidden = false;

    RelativeLayout.LayoutParams lowerLeftParams = null;
    RelativeLayout.LayoutParams lowerRightParams = null;
    RelativeLayout.LayoutParams settingParams = null;
    RelativeLayout.LayoutParams replayParams = null;
    RelativeLayout.LayoutParams recordParams = null;
    RelativeLayout.LayoutParams shareParams = null;

    /**
     * Back checks these in the order recording, saveShown, recordListShown.
     */
    boolean recording = false;
    boolean recordListShown = false;
    boolean saveShown = false;

    @Override
    public final void onRecordDelete(String recordName) {
        Toast.makeText(this, "删除:" + recordName, Toast.LENGTH_SHORT).show();
        // The shown list is replaced with the list deleteRecord returns, so it updates without
        // reopening.
        recordListView.setRecords(RecordStore.deleteRecord(this, "RECODR_HELICOPTER", recordName));

    }

    @Override
    public final void onRecordFinished() {
        Message message = new Message();
        // Message 0 on replayHandler marks the end of a record. Message 1 marks a step.
        message.what = 0;
        this.replayHandler.sendMessage(message);
    }

    @Override
    public final void onConnectionFailed() {
        Toast.makeText(this, getResources().getString(R.string.connectionFailiure), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {

        // While recording, back does not leave the screen. It ends the take and opens the save
        // dialog.
        if (recording) {
            showSaveView();
        } else if (saveShown) {
            saveView.hide();
            if (saveView != null) {
                saveShown = false;
            }
        } else if (recordListShown) {
            if (recordListView != null) {
                recordListView.hide();
                recordListShown = false;
            }
        } else {
            // The screen is left and the activity finished only when no recording, save dialog or
            // record list is active.
            super.onBackPressed();
            finish();
            System.gc();
        }
        // refreshState runs after every branch, including the one that finishes the activity.
        super.refreshState();
    }

    /**
     * Built as a field initializer, before onCreate runs, and shared by every tagged button.
     */
    View.OnClickListener buttonClickListener = new HeliJoystickClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initGame(savedInstanceState, Configuration.ORIENTATION_LANDSCAPE, "Acme Helicopter");
        ActivityTracker.start(this);

        controller = new FlightController(this, "WECCAN_Helicopter_i737");
        // Registers this activity for playback callbacks, so onRecordStep and onRecordFinished can
        // be reached through the controller.
        controller.recordPlayListener = this;
        // The controller is also published as gameController.
        gameController = controller;

        setContentView(R.layout.joystick_main);
        mainLayout = (RelativeLayout) findViewById(R.id.joystickmain);
        // The inflated layout is emptied, so every control below is added in code and the layout
        // file supplies only the root.
        mainLayout.removeAllViews();
        display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();

        joystickView = new JoystickView(this);
        joystickView.attachDisplay(this, display);
        mainLayout.addView(joystickView);

        // The trim, throttle, direction and bottom panel views belong to joystickView. These
        // fields only hold references to them.
        trimerView = joystickView.getTrimerView();
        throttleView = joystickView.getThrottleView();
        directionView = joystickView.getDirectionView();
        controlPanel = joystickView.getBottomGateView();

        // The activity is passed as all three listeners, so its stick and trim callbacks receive
        // the values they write into controller.
        joystickView.bindListeners(this, this, this);

        leftToggleButton = new ImageView(this);
        rightToggleButton = new ImageView(this);

        backButton = new ImageView(this);
        backButton = new ImageView(this);
        backButton.setBackgroundResource(R.drawable.joy_back_selector);
        stopButton = new ImageView(this);
        stopButton.setBackgroundResource(R.drawable.joy_stop_selector);
        trimMenuLeft = new ImageView(this);
        trimMenuLeft.setBackgroundResource(R.drawable.joy_menuup_selector);
        trimMenuRight = new ImageView(this);
        trimMenuRight.setBackgroundResource(R.drawable.joy_menuup_selector);

        lowerMenuLeft = new ImageView(this);
        lowerMenuLeft.setBackgroundResource(R.drawable.joy_menudown_selector);
        lowerMenuRight = new ImageView(this);
        lowerMenuRight.setBackgroundResource(R.drawable.joy_menudown_selector);

        settingButton = new ImageView(this);
        settingButton.setBackgroundResource(R.drawable.joy_setting_selector);
        replayButton = new ImageView(this);
        replayButton.setBackgroundResource(R.drawable.joy_replay_selector);
        recordButton = new ImageView(this);
        recordButton.setBackgroundResource(R.drawable.joy_record_selector);

        shareButton = new ImageView(this);
        shareButton.setBackgroundResource(R.drawable.joy_share_selector);

        RelativeLayout.LayoutParams trimMenuLeftParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        trimMenuLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The trim menu buttons sit at the top. The left one starts 58dp left of the centre line
        // and the right one 27dp right of it. On an 800px-wide display the centre is 400px.
        trimMenuLeftParams.leftMargin = display.getWidth() / 2 - DensityUtil.dipToPx(this, 58);

        RelativeLayout.LayoutParams trimMenuRightParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        trimMenuRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        trimMenuRightParams.leftMargin = display.getWidth() / 2 + DensityUtil.dipToPx(this, 27);

        mainLayout.addView(trimMenuLeft, trimMenuLeftParams);
        mainLayout.addView(trimMenuRight, trimMenuRightParams);
        trimMenuLeft.setOnClickListener(buttonClickListener);
        trimMenuLeft.setTag(22);
        trimMenuRight.setOnClickListener(buttonClickListener);
        trimMenuRight.setTag(23);

        // Toggle buttons are square, 10% of display width; 800 px wide gives 80x80.
        leftToggleParams = new RelativeLayout.LayoutParams((int) (display.getWidth() * 0.1), (int) (display.getWidth() * 0.1));
        leftToggleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        leftToggleParams.leftMargin = display.getWidth() / 2 - DensityUtil.dipToPx(this, 103);
        // 52dp is the expanded bottom margin. toggleBottomMenu switches it between 3dp and 52dp.
        leftToggleParams.bottomMargin = DensityUtil.dipToPx(this, 52);

        rightToggleParams = new RelativeLayout.LayoutParams((int) (display.getWidth() * 0.1), (int) (display.getWidth() * 0.1));
        rightToggleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Mirrors the left toggle: 73dp right of centre against 103dp left of it.
        rightToggleParams.leftMargin = display.getWidth() / 2 + DensityUtil.dipToPx(this, 73);
        rightToggleParams.bottomMargin = DensityUtil.dipToPx(this, 52);

        // The lower menu buttons share the toggle buttons' left margins and 52dp bottom margin, so
        // each pair sits on the same spot.
        lowerLeftParams = new RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lowerLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lowerLeftParams.leftMargin = display.getWidth() / 2 - DensityUtil.dipToPx(this, 103);
        lowerLeftParams.bottomMargin = DensityUtil.dipToPx(this, 52);
        lowerRightParams = new RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lowerRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lowerRightParams.leftMargin = display.getWidth() / 2 + DensityUtil.dipToPx(this, 73);
        lowerRightParams.bottomMargin = DensityUtil.dipToPx(this, 52);

        mainLayout.addView(lowerMenuLeft, lowerLeftParams);
        mainLayout.addView(lowerMenuRight, lowerRightParams);

        // Added after the lower menu buttons, so the toggle buttons are drawn on top of them and
        // are offered touches there first.
        mainLayout.addView(leftToggleButton, leftToggleParams);
        mainLayout.addView(rightToggleButton, rightToggleParams);
        leftToggleButton.setOnClickListener(buttonClickListener);
        leftToggleButton.setTag(24);
        rightToggleButton.setOnClickListener(buttonClickListener);
        rightToggleButton.setTag(25);

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.ALIGN_LEFT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backParams.leftMargin = DensityUtil.dipToPx(this, 40);
        backParams.topMargin = DensityUtil.dipToPx(this, 30);
        // Back (20) sits 40dp in from the top left and stop (21) 40dp in from the top right, both
        // 30dp down.
        mainLayout.addView(backButton, backParams);
        backButton.setOnClickListener(buttonClickListener);
        backButton.setTag(20);

        RelativeLayout.LayoutParams stopParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        stopParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        stopParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        stopParams.rightMargin = DensityUtil.dipToPx(this, 40);
        stopParams.topMargin = DensityUtil.dipToPx(this, 30);
        mainLayout.addView(stopButton, stopParams);
        stopButton.setOnClickListener(buttonClickListener);
        stopButton.setTag(21);

        // These four params are rewritten by toggleBottomMenu: 2dp expanded, -52dp collapsed.
        settingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        settingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        settingParams.bottomMargin = DensityUtil.dipToPx(this, 2);
        // The action buttons spread out from the centre: setting at -130dp, replay at -60dp,
        // record at +10dp, share at +80dp.
        settingParams.leftMargin = display.getWidth() / 2 - DensityUtil.dipToPx(this, 130);
        mainLayout.addView(settingButton, settingParams);

        replayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        replayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        replayParams.bottomMargin = DensityUtil.dipToPx(this, 2);
        replayParams.leftMargin = display.getWidth() / 2 - DensityUtil.dipToPx(this, 60);
        mainLayout.addView(replayButton, replayParams);

        recordParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        recordParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        recordParams.bottomMargin = DensityUtil.dipToPx(this, 2);
        recordParams.leftMargin = display.getWidth() / 2 + DensityUtil.dipToPx(this, 10);
        mainLayout.addView(recordButton, recordParams);

        shareParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        shareParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        shareParams.bottomMargin = DensityUtil.dipToPx(this, 2);
        shareParams.leftMargin = display.getWidth() / 2 + DensityUtil.dipToPx(this, 80);
        mainLayout.addView(shareButton, shareParams);

        // Start state: toggleTrimer with trimerVisible true hides the trim panel. toggleBottomMenu with
        // bottomMenuHidden false collapses the panel. The two assignments restate the flags those
        // calls leave.
        this.toggleTrimer();
        trimerVisible = false;
        this.toggleBottomMenu();
        bottomMenuHidden = true;


        // Tags 26 to 29 must match the codes in handleAction.
        settingButton.setTag(26);
        settingButton.setOnClickListener(buttonClickListener);
        replayButton.setTag(27);
        replayButton.setOnClickListener(buttonClickListener);
        recordButton.setTag(28);
        recordButton.setOnClickListener(buttonClickListener);
        shareButton.setTag(29);
        shareButton.setOnClickListener(buttonClickListener);

        // replayHandler is only assigned here. onRecordStep and onRecordFinished post to it, so they
        // need onCreate to have finished.
        replayHandler = new HeliJoystickReplayHandler(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with ActivityTracker.start in onCreate.
        ActivityTracker.stop();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sticks take touches and the send loop runs while the screen shows.
        joystickView.joystickEnabled = true;
        super.startGame();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with startGame in onResume, so the game runs only between resume and pause.
        super.stopGame();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
