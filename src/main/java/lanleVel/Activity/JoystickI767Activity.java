package lanleVel.Activity;

import android.content.Intent;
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
import lanleVel.util.BluetoothDevice;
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
import lanleVel.view.PositionListener2;
import lanleVel.view.RecordActionListener;
import lanleVel.view.RecordChooserView;
import lanleVel.view.RecordFlashView;
import lanleVel.view.RecordNameListener;
import lanleVel.view.RecordSaveDialog;

import com.icess.Activity.R;
import com.velrotro.GameActivity;

import java.util.List;

public class JoystickI767Activity extends GameActivity implements RecordPlayerListener, ClickHandler, RecordNameListener, PositionListener2, DragListener, LevelListener, RecordActionListener {
    private ImageView recordButton;
    private ImageView shareButton;
    private ImageView leftButton;
    private ImageView rightButton;
    JoystickViewI767 joystickView;
    private JoystickTrimerView trimerView;
    JoystickDireciton4CHYView fourChannelView;
    JoystickDirectionView directionView;
    private RelativeLayout joystickLayout;
    private Display display;
    private RelativeLayout mainLayout;
    private int screenHeight;
    private RelativeLayout.LayoutParams leftButtonParams, rightButtonParams;
    private FlightController controller;
    RecordFlashView replayPanel;
    RecordSaveDialog savePanel;
    RecordChooserView recordPanel;
    Handler handler;
    BluetoothDevice lastPacket;

    private ImageView backButton, startButton,
            menuLeftButton, menuRightButton,
            lowerLeftButton, lowerRightButton,
            settingButton, replayButton;
    boolean trimerVisible = true;
    boolean menuExpanded = false;
    boolean running = false;

    RelativeLayout.LayoutParams lowerLeftParams = null, lowerRightParams = null,
            settingParams = null, replayParams = null, recordParams = null, shareParams = null;

    boolean replayMode = false;
    boolean recordListOpen = false;
    boolean saveOpen = false;

    private void setJoystickEnabled(boolean enable) {
        joystickView.setJoystickEnabled(enable);
    }

    private void toggleTrimer() {

        if (trimerVisible) {
            // Hiding the trimer disables SoundManager; showing it enables it again.
            SoundManager.setEnabled(false);
            menuLeftButton
                    .setBackgroundResource(R.drawable.joy_menudown_selector);
            menuRightButton
                    .setBackgroundResource(R.drawable.joy_menudown_selector);
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.joy_trimer_up);
            // 设置图片停在最后一帧上
            animation.setFillAfter(true);
            trimerView.startAnimation(animation);

            trimerVisible = false;
        } else {
            SoundManager.setEnabled(true);
            menuLeftButton
                    .setBackgroundResource(R.drawable.joy_menuup_selector);
            menuRightButton
                    .setBackgroundResource(R.drawable.joy_menuup_selector);
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.joy_trimer_down);
            // 设置图片停在最后一帧上
            animation.setFillAfter(true);
            trimerView.startAnimation(animation);
            trimerVisible = true;
        }
    }

    private void showSavePanel() {
        // Clears both mode flags, so a later stop or back press no longer routes here. The dialog
        // is created once and reused.
        controller.recordFlag = false;
        replayMode = false;
        recordListOpen = false;
        saveOpen = true;
        if (replayPanel != null) {
            replayPanel.hide();
        }
        if (savePanel == null) {
            savePanel = new RecordSaveDialog(this);
            savePanel.setListener(this);
        }
        savePanel.show(mainLayout);
    }

    public final void toggleMenu() {
        if (!menuExpanded) {
            lowerLeftButton
                    .setBackgroundResource(R.drawable.joy_menuup_selector);
            lowerRightButton
                    .setBackgroundResource(R.drawable.joy_menuup_selector);

            // The joystick layer is only moved by animation. Fill-after keeps it drawn 50dp lower
            // while its layout position stays the same. The collapse branch animates it from 50dp
            // back to 0.
            TranslateAnimation slideCar = new TranslateAnimation(0.0f, 0.0f,
                    0.0f, DensityUtil.dip2px(this, 50f));
            slideCar.setFillEnabled(true);// 使其可以填充效果从而不回到原地
            slideCar.setFillAfter(true);// 不回到起始位置
            slideCar.setDuration(1000);
            joystickLayout.startAnimation(slideCar);// 开始动画

            leftButtonParams.bottomMargin = DensityUtil.dip2px(this, 3f);
            rightButtonParams.bottomMargin = DensityUtil.dip2px(this, 3f);
            lowerLeftParams.bottomMargin = DensityUtil.dip2px(this, 3f);
            lowerRightParams.bottomMargin = DensityUtil.dip2px(this, 3f);

            settingParams.bottomMargin = DensityUtil.dip2px(this, -52f);
            replayParams.bottomMargin = DensityUtil.dip2px(this, -52f);
            recordParams.bottomMargin = DensityUtil.dip2px(this, -52f);
            shareParams.bottomMargin = DensityUtil.dip2px(this, -52f);

            // The margins above move the buttons to their new place. This animation starts them
            // 50dp higher, near where they were, and slides them down into it. The upper buttons
            // go from 52dp to 3dp bottom margin. The bottom row goes from 2dp to -52dp, which puts
            // it 52dp past the parent's bottom edge.
            TranslateAnimation slideButtons = new TranslateAnimation(0.0f,
                    0.0f, DensityUtil.dip2px(this, -50f), 0f);
            slideButtons.setFillEnabled(true);// 使其可以填充效果从而不回到原地
            slideButtons.setFillAfter(true);// 不回到起始位置
            slideButtons.setDuration(1000);
            leftButton.startAnimation(slideButtons);
            rightButton.startAnimation(slideButtons);
            lowerLeftButton.startAnimation(slideButtons);
            lowerRightButton.startAnimation(slideButtons);
            settingButton.startAnimation(slideButtons);
            replayButton.startAnimation(slideButtons);
            recordButton.startAnimation(slideButtons);
            shareButton.startAnimation(slideButtons);

            menuExpanded = true;
        } else {
            lowerLeftButton
                    .setBackgroundResource(R.drawable.joy_menudown_selector);
            lowerRightButton
                    .setBackgroundResource(R.drawable.joy_menudown_selector);

            // the same animation moves the joystick layer and all buttons
            TranslateAnimation slideCar = new TranslateAnimation(0.0f, 0.0f,
                    DensityUtil.dip2px(this, 50f), 0f);
            slideCar.setFillEnabled(true);// 使其可以填充效果从而不回到原地
            slideCar.setFillAfter(true);// 不回到起始位置
            slideCar.setDuration(1000);
            joystickLayout.startAnimation(slideCar);// 开始动画
            leftButton.startAnimation(slideCar);
            rightButton.startAnimation(slideCar);
            lowerLeftButton.startAnimation(slideCar);
            lowerRightButton.startAnimation(slideCar);
            settingButton.startAnimation(slideCar);
            replayButton.startAnimation(slideCar);
            recordButton.startAnimation(slideCar);
            shareButton.startAnimation(slideCar);

            // The margins return to the values set in onCreate (52dp and 2dp), so expand and
            // collapse must stay paired for the buttons to land where they started. The shared
            // animation starts everything 50dp lower and slides it up into place.
            leftButtonParams.bottomMargin = DensityUtil.dip2px(this, 52f);
            rightButtonParams.bottomMargin = DensityUtil.dip2px(this, 52f);
            lowerLeftParams.bottomMargin = DensityUtil.dip2px(this, 52f);
            lowerRightParams.bottomMargin = DensityUtil.dip2px(this, 52f);

            settingParams.bottomMargin = DensityUtil.dip2px(this, 2f);
            replayParams.bottomMargin = DensityUtil.dip2px(this, 2f);
            recordParams.bottomMargin = DensityUtil.dip2px(this, 2f);
            shareParams.bottomMargin = DensityUtil.dip2px(this, 2f);
            menuExpanded = false;
        }
        // The new margins take effect at the next layout, asked for here.
        mainLayout.requestLayout();
    }

    @Override
    public final void onDragged(float x, float y) {
        controller.setPitch((x));
        controller.setYaw((y));
    }

    /**
     * Dispatches a click by its tag id. The checks are independent, and each id matches one
     * branch, except 28, which also re-enters with 211.
     */
    public final void handleAction(int id) {
        if (id == 20) {
            onBackPressed();
        }
        switch (id) {
            // One button serves as both start and stop, because its tag flips between 211 and 21.
            // While running, the on-screen back button cannot be clicked and ids 24 and 25 are
            // ignored, so the menu stays expanded.
            case 211:
                backButton.setClickable(false);
                SoundPlayer.getInstance(this).playLoop(R.raw.helicopterrotor);
                running = true;
                if (!menuExpanded)
                    toggleMenu();
                joystickView.setTouchBlocked(false);
                setJoystickEnabled(running);

                startButton
                        .setBackgroundResource(R.drawable.weccan_car_joystick_button_shop);
                startButton.setTag(21);

                super.startGame();
                break;

            case 21:
                backButton.setClickable(true);
                SoundPlayer.getInstance(this).stopLoop();
                super.stopGame();
                running = false;
                // A running replay ends as one that runs out, so the sticks report again.
                if (controller.recordPlayFlag) onRecordFinished();
                controller.recordPlayFlag = false;
                setJoystickEnabled(running);
                startButton.setTag(211);
                startButton
                        .setBackgroundResource(R.drawable.weccan_car_joystick_button_start);
                // Returns the direction indicators to neutral once sending has stopped.
                fourChannelView.setVerticalValue(CommandConstants.DEFAULT_THROTTLE);
                directionView.setHorizontalValue(0);
                directionView.setVerticalValue(0);
                // Stopping while replayMode is set (by id 28) opens the save panel. onPause also
                // comes through here, so leaving the activity in that mode opens it too.
                if (replayMode)
                    showSavePanel();

                break;
        }

        if (id == 26) {
            Intent intent = new Intent();
            intent.setClass(this, SettingActivity.class);
            intent.putExtra("IS_LAND_SCREEN", true);
            startActivity(intent);
        }

        if (id == 27) {

            if (recordPanel == null) {
                recordPanel = new RecordChooserView(this);
                recordPanel.setListener(this);
            }
            recordPanel.show(mainLayout);
            // 加载记录
            RecordStore.getInstance();
            List<String> names = RecordStore.loadRecords(this, "RECODR_HELICOPTER");
            recordPanel.setRecords(names);
            recordListOpen = true;

        }

        if (id == 28) {
            if (replayPanel == null) {
                replayPanel = new RecordFlashView(this);
            }
            // Starting the flight first runs the 211 branch, which forces the menu open and turns
            // playback off. The lines after it then turn record mode on. Setting menuExpanded to
            // false makes the toggleMenu call below take the expand branch again, so the menu ends
            // expanded whether or not 211 had already opened it.
            handleAction(211);
            replayPanel.show(mainLayout);
            controller.recordFlag = true;
            replayMode = true;
            recordListOpen = false;
            saveOpen = false;
            menuExpanded = false;
            toggleMenu();
        }
        if (id == 29) {
            ShareHelper.init(this);
            ShareHelper.share();
        }

        if (id == 22) {
            toggleTrimer();
        }
        if (id == 23) {
            toggleTrimer();
        }

        if (id == 24 && !running) {
            toggleMenu();
        }
        if (id == 25 && !running) {
            toggleMenu();
        }
        // This plays on every call, including calls made from code: onPause, onRecordSelected and
        // the nested 211 call under id 28.
        SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
    }

    @Override
    public final void onRecordStep(BluetoothDevice packet) {
        // Only the latest packet is kept, and only a message code goes to the handler. If steps
        // arrive faster than the handler runs, earlier packets are overwritten. Code 1 marks a
        // step; code 0, from onRecordFinished, marks the end.
        this.lastPacket = packet;

        Message m = new Message();
        m.what = 1;
        handler.sendMessage(m);
    }

    @Override
    public final void onClick(Object obj) {

    }

    @Override
    public final void onNameConfirmed(String name) {
        // 保存记录
        if (RecordStore.getInstance().saveRecord(this, "RECODR_HELICOPTER", name)) {
            Toast.makeText(this, getString(R.string.record_save_success),
                    Toast.LENGTH_LONG).show();
            // On a failed save the panel stays open so another name can be entered.
            saveOpen = false;
            savePanel.hide();
        } else {
            Toast.makeText(this,
                    name + getString(R.string.record_save_fail),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onPositionChanged(float x, float y) {
        controller.setRotor(x);
        // This is a dead zone: y from -10 to 10 inclusive gives direction 0, below -10 gives 1,
        // above 10 gives 2. For example, y = -10 gives 0 and y = -10.5 gives 1.
        if (y < -10) {
            controller.setCh4Yaw(1);
        } else if (y > 10){
            controller.setCh4Yaw(2);
        }
        else {
            controller.setCh4Yaw(0);
        }
    }

    @Override
    public final void onPanelAnimationEnd(Object paramObject) {
    }

    @Override
    public final void onRecordSelected(String name) {
        Toast.makeText(this, getString(R.string.record_select) + name,
                Toast.LENGTH_SHORT).show();
        controller.playRecord(name);
        this.handleAction(211);
        // This must come after handleAction(211), because that branch sets playback back to false.
        joystickView.setTouchBlocked(true);
    }

    @Override
    public final void onClose() {
        if (recordListOpen) {
            // Only the record list responds to close; the other panels are not affected.
            if (recordPanel != null) {
                recordPanel.hide();
                recordListOpen = false;
            }
        }
    }

    @Override
    public final void onLevelChanged(float level) {
        controller.setTrimer(level);
        Log.i("trimerValue", "trimerValue" + level);
    }

    @Override
    public final void onRecordDelete(String record) {
        Toast.makeText(this, "删除:" + record, Toast.LENGTH_SHORT).show();
        recordPanel.setRecords(RecordStore.deleteRecord(this, "RECODR_HELICOPTER", record));
    }

    @Override
    public final void onRecordFinished() {
        Message m = new Message();
        m.what = 0;
        handler.sendMessage(m);
    }

    @Override
    public final void onConnectionFailed() {
        Toast.makeText(this, getResources().getString(R.string.connectionFailiure),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Back is handled in a fixed order. In replayMode it opens the save panel, which clears
        // replayMode. Otherwise an open save panel or record list is closed. Only when none of
        // these applies does the activity finish.
        if (replayMode) {
            showSavePanel();
        } else if (saveOpen) {
            savePanel.hide();
            if (savePanel != null) {
                saveOpen = false;
            }
        } else if (recordListOpen) {
            if (recordPanel != null) {
                recordPanel.hide();
                recordListOpen = false;
            }
        } else {
            super.onBackPressed();
            finish();
            System.gc();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initGame(savedInstanceState,2, "Northwind Helicopter");

        ActivityTracker.start(this);

        controller = new FlightController(this, "WECCAN_Helicopter_CHP");
        controller.recordPlayListener = this;
        gameController = controller;

        setContentView(R.layout.joystick_main);

        mainLayout = (RelativeLayout) this.findViewById(R.id.joystickmain);
        // Removes any children from the inflated layout, so only the views added below are shown.
        // Views added later draw on top, so the buttons sit above the joystick layer.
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
        joystickLayout = joystickView.getBottomGateView();
        joystickView.bindListeners(this, this, this);

        // 按钮层

        leftButton = new ImageView(this);
        rightButton = new ImageView(this);
        // 后退
        backButton = new ImageView(this);
        backButton
                .setBackgroundResource(R.drawable.weccan_car_joystick_button_back);
        // 开始
        startButton = new ImageView(this);
        startButton
                .setBackgroundResource(R.drawable.weccan_car_joystick_button_start);

        // 菜单
        menuLeftButton = new ImageView(this);
        menuLeftButton.setBackgroundResource(R.drawable.joy_menuup_selector);
        menuRightButton = new ImageView(this);
        menuRightButton.setBackgroundResource(R.drawable.joy_menuup_selector);
        lowerLeftButton = new ImageView(this);
        lowerLeftButton.setBackgroundResource(R.drawable.joy_menudown_selector);
        lowerRightButton = new ImageView(this);
        lowerRightButton
                .setBackgroundResource(R.drawable.joy_menudown_selector);
        settingButton = new ImageView(this);
        settingButton.setBackgroundResource(R.drawable.joy_setting_selector);
        replayButton = new ImageView(this);
        replayButton.setBackgroundResource(R.drawable.joy_replay_selector);
        recordButton = new ImageView(this);
        recordButton.setBackgroundResource(R.drawable.joy_record_selector);
        shareButton = new ImageView(this);
        shareButton.setBackgroundResource(R.drawable.joy_share_selector);

        RelativeLayout.LayoutParams menuLeftParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        menuLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Horizontal positions are measured from the screen centre: half the display width plus or
        // minus a dp offset converted to pixels.
        menuLeftParams.leftMargin = display.getWidth() / 2 - DensityUtil.dip2px(this, 58f);
        RelativeLayout.LayoutParams menuRightParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        menuRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        menuRightParams.leftMargin = display.getWidth() / 2 + DensityUtil.dip2px(this, 27f);
        mainLayout.addView(menuLeftButton, menuLeftParams);
        mainLayout.addView(menuRightButton, menuRightParams);
        menuLeftButton.setOnClickListener(clickListener);
        menuLeftButton.setTag(22);
        menuRightButton.setOnClickListener(clickListener);
        menuRightButton.setTag(23);
        // The left and right toggle buttons are squares a tenth of the screen width, for example
        // 128×128 px on a 1280 px wide display.
        leftButtonParams = new RelativeLayout.LayoutParams((int) (display
                .getWidth() * 0.10), (int) (display.getWidth() * 0.10));
        leftButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        leftButtonParams.leftMargin = display.getWidth() / 2 - DensityUtil.dip2px(this, 103f);
        leftButtonParams.bottomMargin = DensityUtil.dip2px(this, 52f);

        rightButtonParams = new RelativeLayout.LayoutParams((int) (display
                .getWidth() * 0.10), (int) (display.getWidth() * 0.10));
        rightButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rightButtonParams.leftMargin = display.getWidth() / 2+ DensityUtil.dip2px(this, 73f);
        rightButtonParams.bottomMargin = DensityUtil.dip2px(this, 52f);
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
        mainLayout.addView(lowerLeftButton, lowerLeftParams);
        mainLayout.addView(lowerRightButton, lowerRightParams);

        mainLayout.addView(leftButton, leftButtonParams);
        mainLayout.addView(rightButton, rightButtonParams);
        leftButton.setOnClickListener(clickListener);
        leftButton.setTag(24);
        rightButton.setOnClickListener(clickListener);
        rightButton.setTag(25);

        // 后退
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.ALIGN_LEFT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backParams.leftMargin = DensityUtil.dip2px(this, 40f);
        backParams.topMargin = DensityUtil.dip2px(this, 30f);
        mainLayout.addView(backButton, backParams);
        backButton.setOnClickListener(clickListener);
        backButton.setTag(20);

        // 开始
        RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        startParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        startParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        startParams.rightMargin = DensityUtil.dip2px(this, 40f);
        startParams.topMargin = DensityUtil.dip2px(this, 30f);
        mainLayout.addView(startButton, startParams);
        startButton.setOnClickListener(clickListener);
        startButton.setTag(211);

        // 设置
        settingParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The bottom-row buttons sit 70dp apart, at the centre minus 130 and 60 dp and plus 10 and
        // 80 dp.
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
        // menuExpanded starts false, so toggleMenu takes the expand branch. The screen therefore
        // opens with the trimer hidden and the menu expanded. Both calls need every button and
        // LayoutParams above to be assigned first. The flag assignments after each call repeat
        // what the toggle already set.
        toggleTrimer();
        trimerVisible = false;
        toggleMenu();
        menuExpanded = true;
        // 设置
        settingButton.setTag(26);
        settingButton.setOnClickListener(clickListener);
        // 播放
        replayButton.setTag(27);
        replayButton.setOnClickListener(clickListener);
        // 录制
        recordButton.setTag(28);
        recordButton.setOnClickListener(clickListener);
        // 分享
        shareButton.setTag(29);
        shareButton.setOnClickListener(clickListener);

        // onRecordStep and onRecordFinished send to this handler, so they must not fire before
        // onCreate reaches this line.
        handler = new JoystickI767ReplayHandler(this);

    }

    /**
     * Field initializers run during construction, so this listener already exists when onCreate
     * attaches it to the buttons.
     */
    View.OnClickListener clickListener = new JoystickI767ClickListener(this);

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
