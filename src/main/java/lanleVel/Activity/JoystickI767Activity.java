/*
 * Runs a landscape helicopter joystick screen that builds a joystick layer and a row of image
 * buttons in code. Stick, trim and yaw callbacks are forwarded to a FlightController, and each
 * button carries an integer tag that is one of the action ids handleAction checks. The flags
 * trimerVisible, bottomMenuHidden, flying, recording, recordListShown and saveShown are shared by
 * handleAction, onBackPressed and the two toggles, and they decide which branch each takes.
 * Recording, replay and saving go through the controller's recordFlag and recordPlayFlag,
 * RecordStore under one key, and overlay views shown on mainLayout. onCreate must assign every
 * view and LayoutParams before the toggles run.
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
import android.view.ViewGroup.LayoutParams;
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
import lanleVel.view.JoystickDireciton4CHYView;
import lanleVel.view.JoystickDirectionView;
import lanleVel.view.JoystickTrimerView;
import lanleVel.view.JoystickViewI767;
import lanleVel.view.LevelListener;
import lanleVel.view.RotorYawListener;
import lanleVel.view.RecordActionListener;
import lanleVel.view.RecordChooserView;
import lanleVel.view.RecordFlashView;
import lanleVel.view.RecordNameListener;
import lanleVel.view.RecordSaveDialog;

import com.icess.Activity.R;
import com.velrotro.GameActivity;

import java.util.List;

public class JoystickI767Activity extends GameActivity implements RecordPlayerListener, ClickHandler, RecordNameListener, RotorYawListener, DragListener, LevelListener, RecordActionListener {
    private ImageView recordButton;
    private ImageView shareButton;
    private ImageView leftToggleButton;
    private ImageView rightToggleButton;
    JoystickViewI767 joystickView;
    private JoystickTrimerView trimerView;
    JoystickDireciton4CHYView fourChannelView;
    JoystickDirectionView directionView;
    private RelativeLayout controlPanel;
    private Display display;
    private RelativeLayout mainLayout;
    private int screenHeight;
    private RelativeLayout.LayoutParams leftToggleParams, rightToggleParams;
    /**
     * Receives pitch, yaw, rotor, four-channel yaw and trim values from the callbacks below; its
     * recordFlag and recordPlayFlag are also set and read directly here.
     */
    private FlightController controller;
    RecordFlashView recordFlashView;
    RecordSaveDialog saveView;
    RecordChooserView recordListView;
    /**
     * Assigned only at the end of onCreate; onRecordStep and onRecordFinished send their message
     * codes to it.
     */
    Handler replayHandler;
    /**
     * Holds just the most recent frame passed to onRecordStep.
     */
    RecordFrame replayFrame;

    private ImageView backButton, startButton,
            trimMenuLeft, trimMenuRight,
            lowerMenuLeft, lowerMenuRight,
            settingButton, replayButton;
    /**
     * True while the trimer is in its shown state; toggleTrimer flips it and picks the animation
     * from it.
     */
    boolean trimerVisible = true;
    /**
     * Read by toggleBottomMenu to pick the hide or show branch; action 211 checks it so starting a
     * flight only ever hides the menu.
     */
    boolean bottomMenuHidden = false;
    /**
     * Set by actions 211 and 21; while true, actions 24 and 25 cannot toggle the menu and the
     * sticks stay enabled.
     */
    boolean flying = false;

    /**
     * Kept as fields because toggleBottomMenu rewrites their bottomMargin later; all are null
     * until onCreate fills them.
     */
    RelativeLayout.LayoutParams lowerLeftParams = null, lowerRightParams = null,
            settingParams = null, replayParams = null, recordParams = null, shareParams = null;

    /**
     * These three flags track which record overlay is active, and onBackPressed tests them in this
     * order.
     */
    boolean recording = false;
    boolean recordListShown = false;
    boolean saveShown = false;

    /**
     * Called with the flying flag, so the sticks are enabled exactly while a flight runs.
     */
    private void setJoystickEnabled(boolean enable) {
        joystickView.setJoystickEnabled(enable);
    }

    /**
     * Only the drawn position moves: fill-after keeps the last frame of the up or down animation.
     * The arrow images swap to point the way the next press will move the trimer, and SoundManager
     * is switched off while the trimer is hidden and back on when it shows.
     */
    private void toggleTrimer() {

        if (trimerVisible) {
            SoundManager.setEnabled(false);
            trimMenuLeft
                    .setBackgroundResource(R.drawable.joy_menudown_selector);
            trimMenuRight
                    .setBackgroundResource(R.drawable.joy_menudown_selector);
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.joy_trimer_up);
            // 设置图片停在最后一帧上
            animation.setFillAfter(true);
            trimerView.startAnimation(animation);

            trimerVisible = false;
        } else {
            SoundManager.setEnabled(true);
            trimMenuLeft
                    .setBackgroundResource(R.drawable.joy_menuup_selector);
            trimMenuRight
                    .setBackgroundResource(R.drawable.joy_menuup_selector);
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.joy_trimer_down);
            // 设置图片停在最后一帧上
            animation.setFillAfter(true);
            trimerView.startAnimation(animation);
            trimerVisible = true;
        }
    }

    /**
     * Leaves record mode and opens the save dialog, so recordFlag, recording and the list flag are
     * all cleared and only saveShown is set. The dialog is created once, with this activity as its
     * name listener, and reused on later calls. Reached from action 21 while recording and from
     * onBackPressed.
     */
    private void showSaveView() {
        controller.recordFlag = false;
        recording = false;
        recordListShown = false;
        saveShown = true;
        if (recordFlashView != null) {
            recordFlashView.hide();
        }
        if (saveView == null) {
            saveView = new RecordSaveDialog(this);
            saveView.setListener(this);
        }
        saveView.show(mainLayout);
    }

    public final void toggleBottomMenu() {
        if (!bottomMenuHidden) {
            lowerMenuLeft
                    .setBackgroundResource(R.drawable.joy_menuup_selector);
            lowerMenuRight
                    .setBackgroundResource(R.drawable.joy_menuup_selector);

            // The joystick layer is only moved by animation. Fill-after keeps it drawn 50dp lower
            // while its layout position stays the same. The show branch animates it from 50dp
            // back to 0.
            TranslateAnimation panelAnimation = new TranslateAnimation(0.0f, 0.0f,
                    0.0f, DensityUtil.dip2px(this, 50f));
            panelAnimation.setFillEnabled(true);// 使其可以填充效果从而不回到原地
            panelAnimation.setFillAfter(true);// 不回到起始位置
            panelAnimation.setDuration(1000);
            controlPanel.startAnimation(panelAnimation);// 开始动画

            // Hiding drops the side toggles and lower arrows from 52dp to 3dp, a 49dp move, and
            // the setting, replay, record and share row from 2dp to -52dp, a 54dp move that puts
            // it partly past the bottom edge.
            leftToggleParams.bottomMargin = DensityUtil.dip2px(this, 3f);
            rightToggleParams.bottomMargin = DensityUtil.dip2px(this, 3f);
            lowerLeftParams.bottomMargin = DensityUtil.dip2px(this, 3f);
            lowerRightParams.bottomMargin = DensityUtil.dip2px(this, 3f);

            settingParams.bottomMargin = DensityUtil.dip2px(this, -52f);
            replayParams.bottomMargin = DensityUtil.dip2px(this, -52f);
            recordParams.bottomMargin = DensityUtil.dip2px(this, -52f);
            shareParams.bottomMargin = DensityUtil.dip2px(this, -52f);

            // The start offset of -50dp is close to those drops of 49dp and 54dp. Each button is
            // drawn about where it was before and then slides down to its new margin instead of
            // jumping.
            TranslateAnimation buttonAnimation = new TranslateAnimation(0.0f,
                    0.0f, DensityUtil.dip2px(this, -50f), 0f);
            buttonAnimation.setFillEnabled(true);// 使其可以填充效果从而不回到原地
            buttonAnimation.setFillAfter(true);// 不回到起始位置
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
            lowerMenuLeft
                    .setBackgroundResource(R.drawable.joy_menudown_selector);
            lowerMenuRight
                    .setBackgroundResource(R.drawable.joy_menudown_selector);

            // the same animation moves the joystick layer and all buttons
            TranslateAnimation panelAnimation = new TranslateAnimation(0.0f, 0.0f,
                    DensityUtil.dip2px(this, 50f), 0f);
            panelAnimation.setFillEnabled(true);// 使其可以填充效果从而不回到原地
            panelAnimation.setFillAfter(true);// 不回到起始位置
            panelAnimation.setDuration(1000);
            controlPanel.startAnimation(panelAnimation);// 开始动画
            leftToggleButton.startAnimation(panelAnimation);
            rightToggleButton.startAnimation(panelAnimation);
            lowerMenuLeft.startAnimation(panelAnimation);
            lowerMenuRight.startAnimation(panelAnimation);
            settingButton.startAnimation(panelAnimation);
            replayButton.startAnimation(panelAnimation);
            recordButton.startAnimation(panelAnimation);
            shareButton.startAnimation(panelAnimation);

            // The margins return to the values set in onCreate (52dp and 2dp), so hide and
            // show must stay paired for the buttons to land where they started. The shared
            // animation starts everything 50dp lower and slides it up into place.
            leftToggleParams.bottomMargin = DensityUtil.dip2px(this, 52f);
            rightToggleParams.bottomMargin = DensityUtil.dip2px(this, 52f);
            lowerLeftParams.bottomMargin = DensityUtil.dip2px(this, 52f);
            lowerRightParams.bottomMargin = DensityUtil.dip2px(this, 52f);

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
    public final void onDragged(float pitch, float yaw) {
        controller.setPitch(pitch);
        controller.setYaw(yaw);
    }

    /**
     * Action ids: 20 back, 211 and 21 start and stop, 22 and 23 trimer, 24 and 25 bottom menu, 26
     * settings, 27 record list, 28 record, 29 share. Each call ends by playing the click sound,
     * including the nested calls from action 28, onRecordSelected and onPause.
     */
    public final void handleAction(int action) {
        // Action 20 is handled outside the switch. After onBackPressed returns, the remaining
        // checks still run and the click sound still plays, even if the activity is finishing.
        if (action == 20) {
            onBackPressed();
        }
        switch (action) {
            // One button serves as both start and stop, because its tag flips between 211 and 21.
            // While running, the on-screen back button cannot be clicked and ids 24 and 25 are
            // ignored, so the menu stays hidden.
            case 211:
                backButton.setClickable(false);
                SoundPlayer.getInstance(this).playLoop(R.raw.helicopterrotor);
                flying = true;
                // When the menu is already hidden this call is skipped, because toggleBottomMenu
                // would otherwise show it.
                if (!bottomMenuHidden)
                    toggleBottomMenu();
                // Touch is unblocked on every start; onRecordSelected blocks it again right after
                // calling this branch for a replay.
                joystickView.setTouchBlocked(false);
                setJoystickEnabled(flying);

                startButton
                        .setBackgroundResource(R.drawable.weccan_car_joystick_button_shop);
                startButton.setTag(21);

                // The game loop starts only after the sound, menu, sticks and button tag are set
                // up.
                super.startGame();
                break;

            case 21:
                backButton.setClickable(true);
                SoundPlayer.getInstance(this).stopLoop();
                super.stopGame();
                flying = false;
                // A running replay ends as one that runs out, so the sticks report again.
                if (controller.recordPlayFlag) onRecordFinished();
                controller.recordPlayFlag = false;
                setJoystickEnabled(flying);
                startButton.setTag(211);
                startButton
                        .setBackgroundResource(R.drawable.weccan_car_joystick_button_start);
                // The throttle view returns to DEFAULT_THROTTLE and the direction view to 0,0, so
                // the sticks are drawn at rest after a stop.
                fourChannelView.setVerticalValue(CommandConstants.DEFAULT_THROTTLE);
                directionView.setHorizontalValue(0);
                directionView.setVerticalValue(0);
                // Stopping while recording is set (by action 28) opens the save panel. onPause also
                // comes through here, so leaving the activity in that mode opens it too.
                if (recording)
                    showSaveView();

                break;
        }

        if (action == 26) {
            // Opens SettingActivity and passes IS_LAND_SCREEN = true.
            Intent intent = new Intent();
            intent.setClass(this, SettingActivity.class);
            intent.putExtra("IS_LAND_SCREEN", true);
            startActivity(intent);
        }

        if (action == 27) {

            // The chooser view is created once, with this activity as its listener. The record
            // names are reloaded on every open, so records saved since the last open appear.
            if (recordListView == null) {
                recordListView = new RecordChooserView(this);
                recordListView.setListener(this);
            }
            recordListView.show(mainLayout);
            // 加载记录
            RecordStore.getInstance();
            // "RECODR_HELICOPTER" is the same key used for saving in onNameConfirmed and for
            // deleting in onRecordDelete; all three must match for the list to show saved records.
            List<String> records = RecordStore.loadRecords(this, "RECODR_HELICOPTER");
            recordListView.setRecords(records);
            recordListShown = true;

        }

        if (action == 28) {
            if (recordFlashView == null) {
                // The flash indicator is created on first use and shown on every record start.
                recordFlashView = new RecordFlashView(this);
            }
            // Starting the flight first runs the 211 branch, which forces the menu hidden and turns
            // playback off. The lines after it then turn record mode on. Setting bottomMenuHidden to
            // false makes the toggleBottomMenu call below take the hide branch again, so the menu ends
            // hidden whether or not 211 had already hidden it.
            handleAction(211);
            recordFlashView.show(mainLayout);
            controller.recordFlag = true;
            recording = true;
            recordListShown = false;
            saveShown = false;
            bottomMenuHidden = false;
            toggleBottomMenu();
        }
        if (action == 29) {
            // ShareHelper is initialised with this activity before each share.
            ShareHelper.init(this);
            ShareHelper.share();
        }

        // The left and right trimer arrows (22 and 23) do the same thing.
        if (action == 22) {
            toggleTrimer();
        }
        if (action == 23) {
            toggleTrimer();
        }

        // The menu can be toggled from either side (24 or 25), but only while not flying.
        if (action == 24 && !flying) {
            toggleBottomMenu();
        }
        if (action == 25 && !flying) {
            toggleBottomMenu();
        }
        SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
    }

    @Override
    public final void onRecordStep(RecordFrame frame) {
        // Only the latest frame is kept, and only a message code goes to the handler. If steps
        // arrive faster than the handler runs, earlier frames are overwritten. Code 1 marks a
        // step; code 0, from onRecordFinished, marks the end.
        this.replayFrame = frame;

        Message message = new Message();
        message.what = 1;
        replayHandler.sendMessage(message);
    }

    @Override
    public final void onClick(Object value) {

    }

    @Override
    public final void onNameConfirmed(String name) {
        // 保存记录
        if (RecordStore.getInstance().saveRecord(this, "RECODR_HELICOPTER", name)) {
            Toast.makeText(this, getString(R.string.record_save_success),
                    Toast.LENGTH_LONG).show();
            saveShown = false;
            saveView.hide();
        } else {
            Toast.makeText(this,
                    name + getString(R.string.record_save_fail),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onPositionChanged(float rotor, float yaw) {
        // Rotor passes through unchanged; only yaw is reduced to a direction code.
        controller.setRotor(rotor);
        // This is a dead zone: yaw from -10 to 10 inclusive gives direction 0, below -10 gives 1,
        // above 10 gives 2. For example, yaw = -10 gives 0 and yaw = -10.5 gives 1.
        if (yaw < -10) {
            controller.setCh4Yaw(1);
        } else if (yaw > 10){
            controller.setCh4Yaw(2);
        }
        else {
            controller.setCh4Yaw(0);
        }
    }

    @Override
    public final void onPanelAnimationEnd(Object value) {
    }

    @Override
    public final void onRecordSelected(String recordName) {
        Toast.makeText(this, getString(R.string.record_select) + recordName,
                Toast.LENGTH_SHORT).show();
        controller.playRecord(recordName);
        this.handleAction(211);
        joystickView.setTouchBlocked(true);
    }

    @Override
    public final void onClose() {
        if (recordListShown) {
            if (recordListView != null) {
                recordListView.hide();
                recordListShown = false;
            }
        }
    }

    @Override
    public final void onLevelChanged(float level) {
        controller.setTrimer(level);
        Log.i("trimerValue", "trimerValue" + level);
    }

    @Override
    public final void onRecordDelete(String recordName) {
        Toast.makeText(this, "删除:" + recordName, Toast.LENGTH_SHORT).show();
        recordListView.setRecords(RecordStore.deleteRecord(this, "RECODR_HELICOPTER", recordName));
    }

    @Override
    public final void onRecordFinished() {
        Message message = new Message();
        message.what = 0;
        replayHandler.sendMessage(message);
    }

    @Override
    public final void onConnectionFailed() {
        Toast.makeText(this, getResources().getString(R.string.connectionFailiure),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Back is handled in a fixed order. While recording it opens the save panel, which clears
        // recording. Otherwise an open save panel or record list is closed. Only when none of
        // these applies does the activity finish.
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
            // When no overlay or record mode is active, default back handling runs and is followed
            // by an explicit finish.
            super.onBackPressed();
            finish();
            System.gc();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the screen to landscape and passes the screen title to the base class.
        super.initGame(savedInstanceState,Configuration.ORIENTATION_LANDSCAPE, "Northwind Helicopter");

        // Paired with ActivityTracker.stop in onDestroy.
        ActivityTracker.start(this);

        // The controller reports replay steps and their end back to this activity, and it is
        // stored in the inherited gameController field for the base class.
        controller = new FlightController(this, "WECCAN_Helicopter_CHP");
        controller.recordPlayListener = this;
        gameController = controller;

        setContentView(R.layout.joystick_main);

        // The inflated layout is emptied and everything is rebuilt in code; mainLayout is also the
        // parent that the record overlays are shown in.
        mainLayout = (RelativeLayout) this.findViewById(R.id.joystickmain);
        mainLayout.removeAllViews();

        display = this.getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();

        // 操纵杆层
        joystickView = new JoystickViewI767(this);
        joystickView.attachDisplay(this, display);
        mainLayout.addView(joystickView);
        trimerView = joystickView.getTrimerView();
        fourChannelView = joystickView.getThrottleView();
        directionView = joystickView.getDirectionView();
        controlPanel = joystickView.getBottomGateView();
        joystickView.bindListeners(this, this, this);

        // 按钮层

        leftToggleButton = new ImageView(this);
        rightToggleButton = new ImageView(this);
        // 后退
        backButton = new ImageView(this);
        backButton
                .setBackgroundResource(R.drawable.weccan_car_joystick_button_back);
        // 开始
        startButton = new ImageView(this);
        startButton
                .setBackgroundResource(R.drawable.weccan_car_joystick_button_start);

        // 菜单
        trimMenuLeft = new ImageView(this);
        trimMenuLeft.setBackgroundResource(R.drawable.joy_menuup_selector);
        trimMenuRight = new ImageView(this);
        trimMenuRight.setBackgroundResource(R.drawable.joy_menuup_selector);
        lowerMenuLeft = new ImageView(this);
        lowerMenuLeft.setBackgroundResource(R.drawable.joy_menudown_selector);
        lowerMenuRight = new ImageView(this);
        lowerMenuRight
                .setBackgroundResource(R.drawable.joy_menudown_selector);
        settingButton = new ImageView(this);
        settingButton.setBackgroundResource(R.drawable.joy_setting_selector);
        replayButton = new ImageView(this);
        replayButton.setBackgroundResource(R.drawable.joy_replay_selector);
        recordButton = new ImageView(this);
        recordButton.setBackgroundResource(R.drawable.joy_record_selector);
        shareButton = new ImageView(this);
        shareButton.setBackgroundResource(R.drawable.joy_share_selector);

        RelativeLayout.LayoutParams trimMenuLeftParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        trimMenuLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Horizontal positions are offsets from the screen centre. For a 1280px-wide display at
        // density 2, the left arrow gets 640 - 116 = 524px and the right arrow 640 + 54 = 694px.
        trimMenuLeftParams.leftMargin = display.getWidth() / 2 - DensityUtil.dip2px(this, 58f);
        RelativeLayout.LayoutParams trimMenuRightParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        trimMenuRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        trimMenuRightParams.leftMargin = display.getWidth() / 2 + DensityUtil.dip2px(this, 27f);
        mainLayout.addView(trimMenuLeft, trimMenuLeftParams);
        mainLayout.addView(trimMenuRight, trimMenuRightParams);
        trimMenuLeft.setOnClickListener(buttonClickListener);
        trimMenuLeft.setTag(22);
        trimMenuRight.setOnClickListener(buttonClickListener);
        trimMenuRight.setTag(23);
        // The side toggles are squares 10% of the display width, 128px on a 1280px screen. They
        // share the lower arrows' left margins (-103dp and +73dp) and the 52dp bottom margin, so
        // each toggle sits over its arrow.
        leftToggleParams = new RelativeLayout.LayoutParams((int) (display
                .getWidth() * 0.10), (int) (display.getWidth() * 0.10));
        leftToggleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        leftToggleParams.leftMargin = display.getWidth() / 2 - DensityUtil.dip2px(this, 103f);
        leftToggleParams.bottomMargin = DensityUtil.dip2px(this, 52f);

        rightToggleParams = new RelativeLayout.LayoutParams((int) (display
                .getWidth() * 0.10), (int) (display.getWidth() * 0.10));
        rightToggleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rightToggleParams.leftMargin = display.getWidth() / 2+ DensityUtil.dip2px(this, 73f);
        rightToggleParams.bottomMargin = DensityUtil.dip2px(this, 52f);
        lowerLeftParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lowerLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lowerLeftParams.leftMargin = display.getWidth() / 2- DensityUtil.dip2px(this, 103f);
        lowerLeftParams.bottomMargin = DensityUtil.dip2px(this, 52f);
        lowerRightParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lowerRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lowerRightParams.leftMargin = display.getWidth() / 2 + DensityUtil.dip2px(this, 73f);
        lowerRightParams.bottomMargin = DensityUtil.dip2px(this, 52f);
        mainLayout.addView(lowerMenuLeft, lowerLeftParams);
        mainLayout.addView(lowerMenuRight, lowerRightParams);

        mainLayout.addView(leftToggleButton, leftToggleParams);
        mainLayout.addView(rightToggleButton, rightToggleParams);
        leftToggleButton.setOnClickListener(buttonClickListener);
        leftToggleButton.setTag(24);
        rightToggleButton.setOnClickListener(buttonClickListener);
        rightToggleButton.setTag(25);

        // 后退
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Back is placed at the top left and start at the top right, both inset 40dp from the side
        // and 30dp from the top.
        backParams.addRule(RelativeLayout.ALIGN_LEFT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backParams.leftMargin = DensityUtil.dip2px(this, 40f);
        backParams.topMargin = DensityUtil.dip2px(this, 30f);
        mainLayout.addView(backButton, backParams);
        backButton.setOnClickListener(buttonClickListener);
        backButton.setTag(20);

        // 开始
        RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        startParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        startParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        startParams.rightMargin = DensityUtil.dip2px(this, 40f);
        startParams.topMargin = DensityUtil.dip2px(this, 30f);
        mainLayout.addView(startButton, startParams);
        startButton.setOnClickListener(buttonClickListener);
        // The start button begins with tag 211; the 211 and 21 branches flip it after that.
        startButton.setTag(211);

        // 设置
        settingParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        settingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        settingParams.bottomMargin = DensityUtil.dip2px(this, 2f);
        settingParams.leftMargin = display.getWidth() / 2- DensityUtil.dip2px(this, 130f);
        mainLayout.addView(settingButton, settingParams);
        // 播放
        replayParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        replayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        replayParams.bottomMargin = DensityUtil.dip2px(this, 2f);
        replayParams.leftMargin = display.getWidth() / 2- DensityUtil.dip2px(this, 60f);
        mainLayout.addView(replayButton, replayParams);
        // 录制
        recordParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        recordParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        recordParams.bottomMargin = DensityUtil.dip2px(this, 2f);
        recordParams.leftMargin = display.getWidth() / 2 + DensityUtil.dip2px(this, 10f);
        mainLayout.addView(recordButton, recordParams);
        // 分享
        shareParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        shareParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        shareParams.bottomMargin = DensityUtil.dip2px(this, 2f);
        shareParams.leftMargin = display.getWidth() / 2 + DensityUtil.dip2px(this, 80f);
        mainLayout.addView(shareButton, shareParams);

        // trimerVisible starts true, so this hides the trimer and turns SoundManager off.
        // bottomMenuHidden starts false, so toggleBottomMenu takes the hide branch. The screen therefore
        // opens with the trimer hidden and the menu hidden. Both calls need every button and
        // LayoutParams above to be assigned first. The flag assignments after each call repeat
        // what the toggle already set.
        toggleTrimer();
        trimerVisible = false;
        toggleBottomMenu();
        bottomMenuHidden = true;
        // 设置
        settingButton.setTag(26);
        settingButton.setOnClickListener(buttonClickListener);
        // 播放
        replayButton.setTag(27);
        replayButton.setOnClickListener(buttonClickListener);
        // 录制
        recordButton.setTag(28);
        recordButton.setOnClickListener(buttonClickListener);
        // 分享
        shareButton.setTag(29);
        shareButton.setOnClickListener(buttonClickListener);

        // Created last, so replay callbacks can only be delivered to it after onCreate has
        // finished.
        replayHandler = new JoystickI767ReplayHandler(this);

    }

    /**
     * A field initialiser, so it already exists when onCreate attaches it to every button.
     */
    View.OnClickListener buttonClickListener = new JoystickI767ClickListener(this);

    @Override
    public void onDestroy() {
        ActivityTracker.stop();
        super.onDestroy(); // 一定要调用
    }

    @Override
    protected void onPause() {
        // stopGame runs here and again inside the 21 branch.
        super.onPause();
        super.stopGame();
        this.handleAction(21);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
