package lanleVel.Activity;

import android.content.Intent;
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
import lanleVel.util.BluetoothDevice;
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

/**
 * Landscape joystick flight screen. Drag maps to roll and pitch, value to throttle and level to
 * trim. Buttons tagged 20 to 29 drive the menu, recording, replay, save and share.
 */
public class JoystickActivity extends GameActivity implements RecordPlayerListener, ClickHandler, RecordNameListener, DragListener, ValueListener, LevelListener, RecordActionListener {
    private ImageView shareButton;
    private ImageView throttleUpButton;
    private ImageView throttleDownButton;

    private JoystickView joystickView;
    private JoystickTrimerView trimerView;

    JoystickThrottleView throttleView;
    JoystickDirectionView directionView;

    private RelativeLayout controlPanel;
    private Display display;
    private RelativeLayout mainLayout;
    private int screenHeight;

    private RelativeLayout.LayoutParams leftThrottleParams;
    private RelativeLayout.LayoutParams rightThrottleParams;
    private FlightController controller;

    /**
     * Flips the trim panel using panelShown. Hiding it also turns SoundManager off and showing it
     * turns it on. setFillAfter keeps the trim view where the animation ends.
     */
    private void toggleMenu() {
        if (panelShown) {
            SoundManager.setEnabled(false);

            menuUpLeft.setBackgroundResource(R.drawable.joy_menudown_selector);
            menuUpRight.setBackgroundResource(R.drawable.joy_menudown_selector);
            Animation trimerAnimation2 = AnimationUtils.loadAnimation(this, R.anim.joy_trimer_up);
            trimerAnimation2.setFillAfter(true);
            trimerView.startAnimation(trimerAnimation2);
            panelShown = false;
        } else {
            SoundManager.setEnabled(true);

            menuUpLeft.setBackgroundResource(R.drawable.joy_menuup_selector);
            menuUpRight.setBackgroundResource(R.drawable.joy_menuup_selector);

            Animation trimerAnimation2 = AnimationUtils.loadAnimation(this, R.anim.joy_trimer_down);
            trimerAnimation2.setFillAfter(true);
            trimerView.startAnimation(trimerAnimation2);

            panelShown = true;
        }
    }

    /**
     * Ends recording and opens the save dialog. The dialog is built once and then reused. saveMode
     * makes the next back press close it.
     */
    private void enterReplayMode() {
        controller.recordFlag = false;
        replayMode = false;
        recordListShown = false;
        saveMode = true;

        if (replayView != null) {
            replayView.hide();
        }
        if (saveView == null) {
            saveView = new RecordSaveDialog(this);
            saveView.setListener(this);
        }
        saveView.show(mainLayout);
    }

    /**
     * panelAnimating holds the panel state, not an in-progress flag: false means expanded, true
     * means collapsed. Each call switches to the other state.
     */
    public final void togglePanels() {
        if (panelAnimating == false) {
            menuDownLeft.setBackgroundResource(R.drawable.joy_menuup_selector);
            menuDownRight.setBackgroundResource(R.drawable.joy_menuup_selector);

            // Collapse: the control panel slides 50dp down while the button rows slide in from
            // 50dp above.
            TranslateAnimation panelAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, DensityUtil.dipToPx(this, 50));
            panelAnimation.setFillEnabled(true);
            panelAnimation.setFillAfter(true);
            panelAnimation.setDuration(1000);
            controlPanel.startAnimation(panelAnimation);
            // Margins are written to match the collapsed layout. backButtonParams and
            // stopButtonParams place menuDownLeft and menuDownRight. The menu*Params place the
            // setting, replay, record and share buttons.
            leftThrottleParams.bottomMargin = DensityUtil.dipToPx(this, 3);
            rightThrottleParams.bottomMargin = DensityUtil.dipToPx(this, 3);
            backButtonParams.bottomMargin = DensityUtil.dipToPx(this, 3);
            stopButtonParams.bottomMargin = DensityUtil.dipToPx(this, 3);
            menuUpLeftParams.bottomMargin = DensityUtil.dipToPx(this, -52);
            menuUpRightParams.bottomMargin = DensityUtil.dipToPx(this, -52);
            menuDownLeftParams.bottomMargin = DensityUtil.dipToPx(this, -52);
            menuDownRightParams.bottomMargin = DensityUtil.dipToPx(this, -52);

            // One Animation instance is shared by all eight buttons so they move together.
            TranslateAnimation buttonAnimation = new TranslateAnimation(0.0f, 0.0f, DensityUtil.dipToPx(this, -50), 0.0f);
            buttonAnimation.setFillEnabled(true);
            buttonAnimation.setFillAfter(true);
            buttonAnimation.setDuration(1000);
            throttleUpButton.startAnimation(buttonAnimation);
            throttleDownButton.startAnimation(buttonAnimation);
            menuDownLeft.startAnimation(buttonAnimation);
            menuDownRight.startAnimation(buttonAnimation);
            settingButton.startAnimation(buttonAnimation);
            replayButton.startAnimation(buttonAnimation);
            recordButton.startAnimation(buttonAnimation);
            shareButton.startAnimation(buttonAnimation);

            panelAnimating = true;
        } else {
            menuDownLeft.setBackgroundResource(R.drawable.joy_menudown_selector);
            menuDownRight.setBackgroundResource(R.drawable.joy_menudown_selector);

            // Expand reuses the panel animation for every button. Margins go back to the values
            // onCreate set.
            TranslateAnimation panelAnimation = new TranslateAnimation(0.0f, 0.0f, DensityUtil.dipToPx(this, 50), 0.0f);
            panelAnimation.setFillEnabled(true);
            panelAnimation.setFillAfter(true);
            panelAnimation.setDuration(1000);
            controlPanel.startAnimation(panelAnimation);
            throttleUpButton.startAnimation(panelAnimation);
            throttleDownButton.startAnimation(panelAnimation);
            menuDownLeft.startAnimation(panelAnimation);
            menuDownRight.startAnimation(panelAnimation);
            settingButton.startAnimation(panelAnimation);
            replayButton.startAnimation(panelAnimation);
            recordButton.startAnimation(panelAnimation);
            shareButton.startAnimation(panelAnimation);


            leftThrottleParams.bottomMargin = DensityUtil.dipToPx(this, 52);
            rightThrottleParams.bottomMargin = DensityUtil.dipToPx(this, 52);
            backButtonParams.bottomMargin = DensityUtil.dipToPx(this, 52);
            stopButtonParams.bottomMargin = DensityUtil.dipToPx(this, 52);
            menuUpLeftParams.bottomMargin = DensityUtil.dipToPx(this, 2);
            menuUpRightParams.bottomMargin = DensityUtil.dipToPx(this, 2);
            menuDownLeftParams.bottomMargin = DensityUtil.dipToPx(this, 2);
            menuDownRightParams.bottomMargin = DensityUtil.dipToPx(this, 2);

            panelAnimating = false;

        }
        // The new margins take effect at the next layout, asked for here.
        mainLayout.requestLayout();
    }

    @Override
    public final void onValueChanged(float value) {
        controller.setRotor(value);
    }

    @Override
    public final void onDragged(float xValue, float yValue) {
        controller.setPitch(xValue);
        controller.setYaw(yValue);
    }


    /**
     * Codes match the view tags set in onCreate. Each check is separate, and the button sound
     * plays for every code, unknown ones included.
     */
    public final void onMenuAction(int action) {
        if (action == 20) {
            onBackPressed();
        }
        if (action == 21) {
            // Stop recentres throttle and direction. If recording, it moves to the save dialog. It
            // then ends record playback, as a ride that runs out ends, so the sticks report again.
            throttleView.setThrottle(CommandConstants.DEFAULT_THROTTLE);
            directionView.setVerticalValue(CommandConstants.VERTICAL_DEFAULT);
            if (replayMode) {
                enterReplayMode();
            }
            if (controller.recordPlayFlag) {
                onRecordFinished();
            }
            controller.recordPlayFlag = false;
            super.refreshState();
        }
        if (action == 26) {
            Intent intent = new Intent();
            intent.setClass(this, SettingActivity.class);
            intent.putExtra("IS_LAND_SCREEN", true);
            startActivity(intent);
        }
        if (action == 27) {
            if (recordListView == null) {
                recordListView = new RecordChooserView(this);
                recordListView.setListener(this);
            }
            recordListView.show(mainLayout);
            RecordStore.getInstance();
            // The "RECODR_HELICOPTER" key must match the one onNameConfirmed saves under, or saved
            // records won't be listed.
            List records = RecordStore.loadRecords(this, "RECODR_HELICOPTER");
            recordListView.setRecords(records);
            recordListShown = true;
        }
        if (action == 28) {
            if (replayView == null) {
                replayView = new RecordFlashView(this);
            }
            replayView.show(mainLayout);

            controller.recordFlag = true;
            replayMode = true;
            recordListShown = false;
            saveMode = false;
            // Clearing panelAnimating first makes togglePanels always collapse here, whatever the
            // panel state was.
            panelAnimating = false;
            togglePanels();
        }
        if (action == 29) {
            ShareHelper.init(this);
            ShareHelper.share();
        }
        // Tags 22 and 23 belong to the top menu buttons, 24 and 25 to the throttle buttons.
        if (action == 22 || action == 23) {
            toggleMenu();
        }
        if (action == 24 || action == 25) {
            togglePanels();

        }

        SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);

    }


    @Override
    public final void onRecordStep(BluetoothDevice record) {
        // The step is stored in currentRecord and message 1 is posted to uiHandler.
        this.currentRecord = record;
        Message message = new Message();
        message.what = 1;
        this.uiHandler.sendMessage(message);
    }

    @Override
    public final void onClick(Object value) {

    }

    @Override
    public final void onNameConfirmed(String name) {
        if (RecordStore.getInstance().saveRecord(this, "RECODR_HELICOPTER", name)) {
            // Toast duration 1 is LENGTH_LONG and 0 is LENGTH_SHORT.
            Toast.makeText(this, getString(R.string.record_save_success), 1).show();
            saveMode = false;
            saveView.hide();
        } else {
            // On failure saveMode stays set and the dialog stays open so another name can be
            // tried.
            Toast.makeText(this, new StringBuilder(String.valueOf(name)).append(getString(R.string.record_save_fail)).toString(), 1).show();
        }
    }

    @Override
    public final void onPanelAnimationEnd(Object value) {
    }

    @Override
    public final void onRecordSelected(String recordPath) {
        Toast.makeText(this, new StringBuilder(String.valueOf(getString(R.string.record_select))).append(recordPath).toString(), 0).show();
        controller.playRecord(recordPath);
    }

    @Override
    public final void onClose() {
        // Only the record list reacts to close, and only while it is shown.
        if ((recordListShown) && (recordListView != null)) {
            recordListView.hide();
            recordListShown = false;
        }

    }

    /**
     * The trim level goes to the controller as is.
     */
    @Override
    public final void onLevelChanged(float level) {
        controller.setTrimer(level);
        Log.i("trimerValue", "trimerValue" + level);
    }

    Handler uiHandler;
    BluetoothDevice currentRecord;
    private ImageView backButton;
    private ImageView stopButton;

    private ImageView menuUpLeft;
    private ImageView menuUpRight;
    private ImageView menuDownLeft;
    private ImageView menuDownRight;

    private ImageView settingButton;
    private ImageView replayButton;
    private ImageView recordButton;

    RecordFlashView replayView;
    RecordSaveDialog saveView;
    RecordChooserView recordListView;


    /**
     * panelShown is true while the trim panel is shown.
     */
    boolean panelShown = true;
    boolean panelAnimating = false;

    RelativeLayout.LayoutParams backButtonParams = null;
    RelativeLayout.LayoutParams stopButtonParams = null;
    RelativeLayout.LayoutParams menuUpLeftParams = null;
    RelativeLayout.LayoutParams menuUpRightParams = null;
    RelativeLayout.LayoutParams menuDownLeftParams = null;
    RelativeLayout.LayoutParams menuDownRightParams = null;

    /**
     * Back checks these in the order replayMode, saveMode, recordListShown.
     */
    boolean replayMode = false;
    boolean recordListShown = false;
    boolean saveMode = false;

    @Override
    public final void onRecordDelete(String recordPath) {
        Toast.makeText(this, "删除:" + recordPath, 0).show();
        recordListView.setRecords(RecordStore.deleteRecord(this, "RECODR_HELICOPTER", recordPath));

    }

    @Override
    public final void onRecordFinished() {
        Message message = new Message();
        // Message 0 on uiHandler marks the end of a record. Message 1 marks a step.
        message.what = 0;
        this.uiHandler.sendMessage(message);
    }

    @Override
    public final void onConnectionFailed() {
        Toast.makeText(this, getResources().getString(R.string.connectionFailiure), 1).show();
    }

    @Override
    public void onBackPressed() {

        if (replayMode) {
            enterReplayMode();
        } else if (saveMode) {
            saveView.hide();
            if (saveView != null) {
                saveMode = false;
            }
        } else if (recordListShown) {
            if (recordListView != null) {
                recordListView.hide();
                recordListShown = false;
            }
        } else {
            super.onBackPressed();
            finish();
            System.gc();
        }
        super.refreshState();
    }

    View.OnClickListener buttonClickListener = new HeliJoystickClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initGame runs before the content view is set.
        super.initGame(savedInstanceState, 2, "Acme Helicopter");
        ActivityTracker.start(this);

        controller = new FlightController(this, "WECCAN_Helicopter_i737");
        controller.recordPlayListener = this;
        // The controller is also published as gameController.
        gameController = controller;

        setContentView(R.layout.joystick_main);
        mainLayout = (RelativeLayout) findViewById(R.id.joystickmain);
        // Clears whatever joystick_main inflated, so only views added below remain.
        mainLayout.removeAllViews();
        display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();

        joystickView = new JoystickView(this);
        joystickView.attachDisplay(this, display);
        mainLayout.addView(joystickView);

        trimerView = joystickView.getTrimerView();
        throttleView = joystickView.getThrottleView();
        directionView = joystickView.getDirectionView();
        controlPanel = joystickView.getBottomGateView();

        joystickView.bindListeners(this, this, this);

        throttleUpButton = new ImageView(this);
        throttleDownButton = new ImageView(this);

        backButton = new ImageView(this);
        backButton = new ImageView(this);
        backButton.setBackgroundResource(R.drawable.joy_back_selector);
        stopButton = new ImageView(this);
        stopButton.setBackgroundResource(R.drawable.joy_stop_selector);
        menuUpLeft = new ImageView(this);
        menuUpLeft.setBackgroundResource(R.drawable.joy_menuup_selector);
        menuUpRight = new ImageView(this);
        menuUpRight.setBackgroundResource(R.drawable.joy_menuup_selector);

        menuDownLeft = new ImageView(this);
        menuDownLeft.setBackgroundResource(R.drawable.joy_menudown_selector);
        menuDownRight = new ImageView(this);
        menuDownRight.setBackgroundResource(R.drawable.joy_menudown_selector);

        settingButton = new ImageView(this);
        settingButton.setBackgroundResource(R.drawable.joy_setting_selector);
        replayButton = new ImageView(this);
        replayButton.setBackgroundResource(R.drawable.joy_replay_selector);
        recordButton = new ImageView(this);
        recordButton.setBackgroundResource(R.drawable.joy_record_selector);

        shareButton = new ImageView(this);
        shareButton.setBackgroundResource(R.drawable.joy_share_selector);

        RelativeLayout.LayoutParams menuButtonsUpParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        menuButtonsUpParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Top menu buttons straddle the screen centre: left at centre minus 58dp, right at centre
        // plus 27dp.
        menuButtonsUpParams.leftMargin = display.getWidth() / 2 - DensityUtil.dipToPx(this, 58);

        RelativeLayout.LayoutParams menuButtonsDownParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        menuButtonsDownParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        menuButtonsDownParams.leftMargin = display.getWidth() / 2 + DensityUtil.dipToPx(this, 27);

        mainLayout.addView(menuUpLeft, menuButtonsUpParams);
        mainLayout.addView(menuUpRight, menuButtonsDownParams);
        menuUpLeft.setOnClickListener(buttonClickListener);
        menuUpLeft.setTag(22);
        menuUpRight.setOnClickListener(buttonClickListener);
        menuUpRight.setTag(23);

        // Throttle buttons are square, 10% of display width; 800 px wide gives 80x80.
        leftThrottleParams = new RelativeLayout.LayoutParams((int) (display.getWidth() * 0.1), (int) (display.getWidth() * 0.1));
        leftThrottleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        leftThrottleParams.leftMargin = display.getWidth() / 2 - DensityUtil.dipToPx(this, 103);
        // 52dp is the expanded bottom margin. togglePanels switches it between 3dp and 52dp.
        leftThrottleParams.bottomMargin = DensityUtil.dipToPx(this, 52);

        rightThrottleParams = new RelativeLayout.LayoutParams((int) (display.getWidth() * 0.1), (int) (display.getWidth() * 0.1));
        rightThrottleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rightThrottleParams.leftMargin = display.getWidth() / 2 + DensityUtil.dipToPx(this, 73);
        rightThrottleParams.bottomMargin = DensityUtil.dipToPx(this, 52);

        backButtonParams = new RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        backButtonParams.leftMargin = display.getWidth() / 2 - DensityUtil.dipToPx(this, 103);
        backButtonParams.bottomMargin = DensityUtil.dipToPx(this, 52);
        stopButtonParams = new RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        stopButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        stopButtonParams.leftMargin = display.getWidth() / 2 + DensityUtil.dipToPx(this, 73);
        stopButtonParams.bottomMargin = DensityUtil.dipToPx(this, 52);

        mainLayout.addView(menuDownLeft, backButtonParams);
        mainLayout.addView(menuDownRight, stopButtonParams);

        mainLayout.addView(throttleUpButton, leftThrottleParams);
        mainLayout.addView(throttleDownButton, rightThrottleParams);
        throttleUpButton.setOnClickListener(buttonClickListener);
        throttleUpButton.setTag(24);
        throttleDownButton.setOnClickListener(buttonClickListener);
        throttleDownButton.setTag(25);

        RelativeLayout.LayoutParams setParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        setParams.addRule(RelativeLayout.ALIGN_LEFT);
        setParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        setParams.leftMargin = DensityUtil.dipToPx(this, 40);
        setParams.topMargin = DensityUtil.dipToPx(this, 30);
        mainLayout.addView(backButton, setParams);
        backButton.setOnClickListener(buttonClickListener);
        backButton.setTag(20);

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backParams.rightMargin = DensityUtil.dipToPx(this, 40);
        backParams.topMargin = DensityUtil.dipToPx(this, 30);
        mainLayout.addView(stopButton, backParams);
        stopButton.setOnClickListener(buttonClickListener);
        stopButton.setTag(21);

        // These four params are rewritten by togglePanels: 2dp expanded, -52dp collapsed.
        menuUpLeftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        menuUpLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        menuUpLeftParams.bottomMargin = DensityUtil.dipToPx(this, 2);
        menuUpLeftParams.leftMargin = display.getWidth() / 2 - DensityUtil.dipToPx(this, 130);
        mainLayout.addView(settingButton, menuUpLeftParams);

        menuUpRightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        menuUpRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        menuUpRightParams.bottomMargin = DensityUtil.dipToPx(this, 2);
        menuUpRightParams.leftMargin = display.getWidth() / 2 - DensityUtil.dipToPx(this, 60);
        mainLayout.addView(replayButton, menuUpRightParams);

        menuDownLeftParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        menuDownLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        menuDownLeftParams.bottomMargin = DensityUtil.dipToPx(this, 2);
        menuDownLeftParams.leftMargin = display.getWidth() / 2 + DensityUtil.dipToPx(this, 10);
        mainLayout.addView(recordButton, menuDownLeftParams);

        menuDownRightParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        menuDownRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        menuDownRightParams.bottomMargin = DensityUtil.dipToPx(this, 2);
        menuDownRightParams.leftMargin = display.getWidth() / 2 + DensityUtil.dipToPx(this, 80);
        mainLayout.addView(shareButton, menuDownRightParams);

        // Start state: toggleMenu with panelShown true hides the trim panel. togglePanels with
        // panelAnimating false collapses the panel. The two assignments restate the flags those
        // calls leave.
        this.toggleMenu();
        panelShown = false;
        this.togglePanels();
        panelAnimating = true;


        // Tags 26 to 29 must match the codes in onMenuAction.
        settingButton.setTag(26);
        settingButton.setOnClickListener(buttonClickListener);
        replayButton.setTag(27);
        replayButton.setOnClickListener(buttonClickListener);
        recordButton.setTag(28);
        recordButton.setOnClickListener(buttonClickListener);
        shareButton.setTag(29);
        shareButton.setOnClickListener(buttonClickListener);

        // uiHandler is only assigned here. onRecordStep and onRecordFinished post to it, so they
        // need onCreate to have finished.
        uiHandler = new HeliJoystickReplayHandler(this);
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
        super.stopGame();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
