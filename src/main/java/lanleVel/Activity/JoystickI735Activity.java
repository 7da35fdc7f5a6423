/*
 * Runs a landscape touch-screen flight control screen. onCreate builds the joystick view, then
 * lays an overlay of image buttons out around the screen centre; each button carries an integer
 * tag, and handleAction branches on those same numbers. Throttle, stick, trim and yaw-button
 * callbacks write straight into the FlightController, which is also stored as the inherited
 * gameController. The flags recording, recordListShown and saveShown track which overlay is open,
 * and onBackPressed checks them in that order. Replay progress arrives from the controller as
 * callbacks, which are posted to replayHandler as messages with what set to 1 for a frame and 0
 * for the end.
 */
package lanleVel.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import lanleVel.constant.CommandConstants;
import lanleVel.callback.ClickHandler;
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
import lanleVel.view.JoystickViewI755;
import lanleVel.view.LevelListener;
import lanleVel.view.RecordActionListener;
import lanleVel.view.RecordChooserView;
import lanleVel.view.RecordFlashView;
import lanleVel.view.RecordNameListener;
import lanleVel.view.RecordSaveDialog;
import lanleVel.view.ValueListener;

import com.icess.Activity.R;
import com.velrotro.GameActivity;
import com.landatia.components.callbacks.TouchCallback;

import java.util.List;

/** 触屏飞行控制 */
public class JoystickI735Activity extends GameActivity implements RecordPlayerListener,
		ClickHandler, RecordNameListener, DragListener, ValueListener, LevelListener,RecordActionListener,TouchCallback {

	/**
	 * Bottom gate view taken from joystickView. toggleBottomMenu moves it only through animations,
	 * never through its layout params.
	 */
	private RelativeLayout controlPanel;
	/** 左增益杆对象 */
	JoystickThrottleView throttleView;
	/** 右方向杆对象 */
	JoystickDirectionView directionView;

	/**
	 * The flash, save and chooser views start null and are each created once, on first use: the
	 * flash view by action 28, the save dialog in showSaveView, the chooser by action 27. Code
	 * that may run earlier checks them for null.
	 */
	RecordFlashView recordFlashView;
	RecordSaveDialog saveView;
	RecordChooserView recordListView;

	private Display display;
	/** 配平指示图片 */
	private JoystickTrimerView trimerView;
	/** 左右下角菜单按钮 */
	private ImageView leftToggleButton, rightToggleButton;
	/** 退出按钮 */
	private ImageView backButton;
	/** 启动按钮 */
	private ImageView startButton;
	/** 左配平按钮 */
	private ImageView trimMenuLeft;
	/** 右配平按钮 */
	private ImageView trimMenuRight;
	/** 左隐藏按钮 */
	private ImageView lowerMenuLeft;
	/** 右隐藏按钮 */
	private ImageView lowerMenuRight;
	/**
	 * Bottom row of buttons, tagged 26 to 29 at the end of onCreate and handled by the matching
	 * branches of handleAction.
	 */
	private ImageView settingButton, replayButton, recordButton, shareButton;

	/**
	 * Kept as fields so toggleBottomMenu can change bottomMargin on the same params objects the
	 * views were added with, then request a new layout.
	 */
	private RelativeLayout.LayoutParams leftToggleParams;
	private RelativeLayout.LayoutParams rightToggleParams;
	RelativeLayout.LayoutParams lowerLeftParams = null;
	RelativeLayout.LayoutParams lowerRightParams = null;
	RelativeLayout.LayoutParams settingParams = null;
	RelativeLayout.LayoutParams replayParams = null;
	RelativeLayout.LayoutParams recordParams = null;
	RelativeLayout.LayoutParams shareParams = null;

	/** 根视图 */
	private RelativeLayout mainLayout;

	/**
	 * Hosts the throttle, direction and trimer views and the left, right and mode buttons. This
	 * activity writes its joystickEnabled and touchBlocked fields directly.
	 */
	JoystickViewI755 joystickView;
	/** 数据处理 */
	private FlightController controller;
	/** 设备高度 */
	private int screenHeight;
	/** 消息处理 */
	Handler replayHandler;

	/**
	 * Latest frame passed to onRecordStep, read later by replayHandler when it handles a what 1
	 * message.
	 */
	RecordFrame replayFrame;
	/** 配平菜单状态 */
	boolean trimerVisible = true;
	/** 插件菜单状态 */
	boolean bottomMenuHidden = false;
	/** 飞行状态 */
	boolean flying = false;
	
	/**
	 * recording runs from action 28 until showSaveView. recordListShown is set while the chooser
	 * is open, and saveShown while the save dialog is open.
	 */
	boolean recording = false;
	boolean recordListShown = false;
	boolean saveShown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initGame comes first and fixes landscape orientation before any view is built.
		super.initGame(savedInstanceState, Configuration.ORIENTATION_LANDSCAPE,"Skylark Helicopter");		
		ActivityTracker.start(this);
		// The controller exists before any view is created, so stick callbacks that fire during
		// setup have a target. It is registered as the replay listener and assigned to
		// gameController.
		controller = new FlightController(this,"WECCAN_Helicopter_i735");
 
		controller.recordPlayListener = this;

		gameController = controller;
 		setContentView(R.layout.joystick_main);
		mainLayout = (RelativeLayout) findViewById(R.id.joystickmain);
		// Clears whatever the XML layout placed in the root, so every child is added in code
		// below.
		mainLayout.removeAllViews();
		
		// 分辨率
		display = this.getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		// 操纵杆页面
		joystickView = new JoystickViewI755(this);
		joystickView.attachDisplay(this, display);
		mainLayout.addView(joystickView);

		trimerView = joystickView.getTrimerView();
		throttleView = joystickView.getThrottleView();
		directionView = joystickView.getDirectionView();

		controlPanel = joystickView.getBottomGateView();
		// The activity itself is passed for all three listener arguments, so joystick input ends
		// in onValueChanged, onDragged and onLevelChanged.
		joystickView.bindListeners(this, this, this);
		joystickView.setTouchCallback(this);
		// 添加插件按钮
		leftToggleButton = new ImageView(this);
		rightToggleButton = new ImageView(this);
		// 添加退出按钮
		backButton = new ImageView(this);
		backButton = new ImageView(this);
		backButton.setBackgroundResource(R.drawable.joy_back_selector);
		startButton = new ImageView(this);
		startButton.setBackgroundResource(R.drawable.weccan_car_joystick_button_start);
		// 左右配平按钮
		trimMenuLeft = new ImageView(this);
		trimMenuLeft.setBackgroundResource(R.drawable.joy_menuup_selector);
		trimMenuRight = new ImageView(this);
		trimMenuRight.setBackgroundResource(R.drawable.joy_menuup_selector);
		// 左隐藏
		lowerMenuLeft = new ImageView(this);
		lowerMenuLeft.setBackgroundResource(R.drawable.joy_menudown_selector);
		// 右隐藏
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
		// 添加左右配平按钮
		RelativeLayout.LayoutParams trimMenuLeftParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		trimMenuLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The left trim button sits 58dp left of centre and the right one 27dp right of centre.
		// For example, on a 1280 px wide display where dip2px(58) gives 116, leftMargin is 640 -
		// 116 = 524.
		trimMenuLeftParams.leftMargin = display.getWidth() / 2
				- DensityUtil.dip2px(this, 58);

		RelativeLayout.LayoutParams trimMenuRightParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		trimMenuRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		trimMenuRightParams.leftMargin = display.getWidth() / 2
				+ DensityUtil.dip2px(this, 27);

		mainLayout.addView(trimMenuLeft, trimMenuLeftParams);
		mainLayout.addView(trimMenuRight, trimMenuRightParams);
		trimMenuLeft.setOnClickListener(buttonClickListener);
		// Tags 22 and 23 both reach toggleTrimer, so either trim button shows or hides the trimer
		// view.
		trimMenuLeft.setTag(22);
		trimMenuRight.setOnClickListener(buttonClickListener);
		trimMenuRight.setTag(23);

		// 左隐藏
		leftToggleParams = new RelativeLayout.LayoutParams(
				(int) (display.getWidth() * 0.1),
				(int) (display.getWidth() * 0.1));
		// Each toggle is a square with sides of 10% of the display width, 128 px on a 1280 px wide
		// display. It is placed 103dp left of centre and 52dp up from the bottom.
		leftToggleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		leftToggleParams.leftMargin = display.getWidth() / 2
				- DensityUtil.dip2px(this, 103);// 左下角
		leftToggleParams.bottomMargin = DensityUtil.dip2px(this, 52);

		// 右下角
		rightToggleParams = new RelativeLayout.LayoutParams(
				(int) (display.getWidth() * 0.1),
				(int) (display.getWidth() * 0.1));
		rightToggleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rightToggleParams.leftMargin = display.getWidth() / 2
				+ DensityUtil.dip2px(this, 73);// 右下角
		rightToggleParams.bottomMargin = DensityUtil.dip2px(this, 52);

		// Uses the same left and bottom margins as leftToggleParams, so the arrow image lies under
		// the left toggle. lowerRightParams pairs the same way with rightToggleParams.
		lowerLeftParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lowerLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lowerLeftParams.leftMargin = display.getWidth() / 2
				- DensityUtil.dip2px(this, 103);// 左下角
		lowerLeftParams.bottomMargin = DensityUtil.dip2px(this, 52);

		lowerRightParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lowerRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lowerRightParams.leftMargin = display.getWidth() / 2
				+ DensityUtil.dip2px(this, 73);// 右下角
		lowerRightParams.bottomMargin = DensityUtil.dip2px(this, 52);

		// The arrow images are added before the toggle buttons, so the toggles are drawn above
		// them and receive the touches.
		mainLayout.addView(lowerMenuLeft, lowerLeftParams);
		mainLayout.addView(lowerMenuRight, lowerRightParams);

		// 添加左右下角按钮
		mainLayout.addView(leftToggleButton, leftToggleParams);
		mainLayout.addView(rightToggleButton, rightToggleParams);
		leftToggleButton.setOnClickListener(buttonClickListener);
		leftToggleButton.setTag(24);
		rightToggleButton.setOnClickListener(buttonClickListener);
		rightToggleButton.setTag(25);
		// 返回键
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The back button sits at the top left, 40dp in and 30dp down. The start button mirrors it
		// at the top right.
		backParams.addRule(RelativeLayout.ALIGN_LEFT);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		backParams.leftMargin = DensityUtil.dip2px(this, 40);
		backParams.topMargin = DensityUtil.dip2px(this, 30);
		mainLayout.addView(backButton, backParams);
		backButton.setOnClickListener(buttonClickListener);
		backButton.setTag(20);

		// 启动键
		RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		startParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		startParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		startParams.rightMargin = DensityUtil.dip2px(this, 40);
		startParams.topMargin = DensityUtil.dip2px(this, 30);
		mainLayout.addView(startButton, startParams);
		startButton.setOnClickListener(buttonClickListener);
		// Tag 211 means start. handleAction switches this tag to 21 while flying and back to 211
		// on stop.
		startButton.setTag(211);
		
		 settingParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		settingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		settingParams.bottomMargin = DensityUtil.dip2px(this, 2);
		// The bottom row sits 130dp and 60dp left of centre and 10dp and 80dp right of it, so the
		// buttons are spaced 70dp apart, 2dp above the bottom edge.
		settingParams.leftMargin = display.getWidth() / 2-DensityUtil.dip2px(this, 130);
		mainLayout.addView(settingButton, settingParams);
		 replayParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		replayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		replayParams.bottomMargin = DensityUtil.dip2px(this, 2);
		replayParams.leftMargin = display.getWidth() / 2-DensityUtil.dip2px(this, 60);
		mainLayout.addView(replayButton, replayParams);
		
		
		recordParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		recordParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		recordParams.bottomMargin = DensityUtil.dip2px(this, 2);
		recordParams.leftMargin  =display.getWidth() / 2+DensityUtil.dip2px(this, 10);
		mainLayout.addView(recordButton, recordParams);
		
		shareParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		shareParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		shareParams.bottomMargin = DensityUtil.dip2px(this, 2);
		shareParams.leftMargin = display.getWidth() / 2+DensityUtil.dip2px(this, 80);
		mainLayout.addView(shareButton, shareParams);
		
		// trimerVisible starts true, so this call hides the trimer view and leaves trimerVisible
		// false.
		toggleTrimer();
		trimerVisible = false;
		// bottomMenuHidden starts false, so this takes the slide branch. The lower button row goes off
		// screen and bottomMenuHidden ends true.
		toggleBottomMenu();
		bottomMenuHidden = true;
		// Created only after every view exists, so messages it handles always find the views
		// built.
		replayHandler = new JoystickI735ReplayHandler(this);
		settingButton.setTag(26);
		settingButton.setOnClickListener(buttonClickListener);
		replayButton.setTag(27);
		replayButton.setOnClickListener(buttonClickListener);
		recordButton.setTag(28);
		recordButton.setOnClickListener(buttonClickListener);
		shareButton.setTag(29);
		shareButton.setOnClickListener(buttonClickListener);
	}

	/**
	 * Called with the current value of flying from the start and stop branches, so the joystick
	 * accepts input only during flight.
	 */
	private void setJoystickEnabled(boolean enabled) {
		joystickView.joystickEnabled = enabled;
	}

	// 添加触屏监听函数
	View.OnClickListener buttonClickListener = new JoystickI735ClickListener(this);

	/**
	 * 配平菜单显示
	 */
	private void toggleTrimer() {
		// The visible branch turns SoundManager off, switches both trim buttons to the down arrow
		// and plays the up animation. The other branch reverses each step. fillAfter keeps the
		// trimer view at the animation's end position.
		if (trimerVisible) {
			SoundManager.setEnabled(false);
			trimMenuLeft.setBackgroundResource(R.drawable.joy_menudown_selector);
			trimMenuRight.setBackgroundResource(R.drawable.joy_menudown_selector);
			Animation animation = AnimationUtils.loadAnimation(this,R.anim.joy_trimer_up);
			animation.setFillAfter(true);
			trimerView.startAnimation(animation);
			trimerVisible = false;
		} else {
			SoundManager.setEnabled(true);
			trimMenuLeft.setBackgroundResource(R.drawable.joy_menuup_selector);
			trimMenuRight.setBackgroundResource(R.drawable.joy_menuup_selector);
			Animation animation = AnimationUtils.loadAnimation(this,R.anim.joy_trimer_down);
			animation.setFillAfter(true);
			trimerView.startAnimation(animation);
			trimerVisible = true;
		}
	}

	/**
	 * 显示录制面板
	 */
	private void showSaveView() {
		// Clearing recording here means the next back press takes the saveShown branch and
		// closes this dialog instead of reopening it.
		controller.recordFlag = false;
		recording = false;
		recordListShown = false;
		saveShown = true;
		// recordFlashView exists only if action 28 has run, hence the null check.
		if(recordFlashView!=null)recordFlashView.hide();
		// The dialog is built once and reused; with this activity as listener, a confirmed name
		// arrives in onNameConfirmed.
		if (saveView == null) {
			saveView = new RecordSaveDialog(this);
			saveView.setListener(this);
		}
		saveView.show(mainLayout);
	}

	/**
	 * 菜单是否显示切换
	 */
	public final void toggleBottomMenu() {
		if (!bottomMenuHidden) {
			lowerMenuLeft.setBackgroundResource(R.drawable.joy_menuup_selector);
			lowerMenuRight.setBackgroundResource(R.drawable.joy_menuup_selector);
			// Moves controlPanel 50dp down (positive y). fillAfter keeps it there, because its
			// layout params are left untouched.
			TranslateAnimation panelAnimation = new TranslateAnimation(0, 0, 0,
					DensityUtil.dip2px(this, 50));
			// Both fill flags are set, so the panel stays at the animation's final position after
			// the animation ends.
			panelAnimation.setFillEnabled(true);
			panelAnimation.setFillAfter(true);
			panelAnimation.setDuration(1000);

			controlPanel.startAnimation(panelAnimation);
			// Toggle buttons and arrow images drop from 52dp to 3dp, 49dp lower. The bottom row
			// goes from 2dp to -52dp, 54dp lower, which places it below the screen edge.
			leftToggleParams.bottomMargin = DensityUtil.dip2px(this, 3);
			rightToggleParams.bottomMargin = DensityUtil.dip2px(this, 3);
			lowerLeftParams.bottomMargin = DensityUtil.dip2px(this, 3);
			lowerRightParams.bottomMargin = DensityUtil.dip2px(this, 3);
			
			settingParams.bottomMargin = DensityUtil.dip2px(this, -52);
			replayParams.bottomMargin = DensityUtil.dip2px(this, -52);
			recordParams.bottomMargin = DensityUtil.dip2px(this, -52);
			shareParams.bottomMargin = DensityUtil.dip2px(this, -52);
			
			
			// Each view starts the animation 50dp above its new layout position, about where it
			// sat before, and slides down to it. For a toggle that moved 49dp, it starts 1dp above
			// its old spot.
			TranslateAnimation buttonAnimation = new TranslateAnimation(0, 0,
					DensityUtil.dip2px(this, -50), 0);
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
			// This undoes the other branch. Margins go back to 52dp and 2dp, and each view starts
			// 50dp below its new spot, near where it was, then slides up. For controlPanel this
			// ends the 50dp offset the other branch held.
			TranslateAnimation panelAnimation = new TranslateAnimation(0, 0,
					DensityUtil.dip2px(this, 50), 0);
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
			
			leftToggleParams.bottomMargin = DensityUtil.dip2px(this, 52);
			rightToggleParams.bottomMargin = DensityUtil.dip2px(this, 52);
			lowerLeftParams.bottomMargin = DensityUtil.dip2px(this, 52);
			lowerRightParams.bottomMargin = DensityUtil.dip2px(this, 52);
			
			settingParams.bottomMargin = DensityUtil.dip2px(this, 2);
			replayParams.bottomMargin = DensityUtil.dip2px(this,2);
			recordParams.bottomMargin = DensityUtil.dip2px(this, 2);
			shareParams.bottomMargin = DensityUtil.dip2px(this, 2);
			
			bottomMenuHidden = false;
		}
		// The new margins take effect at the next layout, asked for here.
		mainLayout.requestLayout();
	}

	/**
	 * Throttle value from the joystick goes to the controller's rotor.
	 */
	@Override
	public final void onValueChanged(float value) {
		controller.setRotor(value);
	}

	/**
	 * A single drag sets both pitch and yaw together.
	 */
	@Override
	public final void onDragged(float pitch, float yaw) {
		controller.setPitch(pitch);
		controller.setYaw(yaw);
	}

	/**
	 * Trim level from the trimer goes straight to the controller.
	 */
	@Override
	public final void onLevelChanged(float level) {
		controller.setTrimer(level);
	}

	@Override
	public final void onClick(Object value) {
		
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * Each view passed in must carry a tag, because equals is called on it. Holding the left
	 * button sends 1 and holding the right sends 2; both also show as checked.
	 */
	@Override
	public final void onPressed(View view) {
		// 左按钮
		if (view.getTag().equals("leftBtn")) {
			controller.setCh4Yaw(1);
			joystickView.leftButton.setChecked(true);
		}
		// 右按钮
		if (view.getTag().equals("rightBtn")) {
			controller.setCh4Yaw(2);
			joystickView.rightButton.setChecked(true);
		}
	}

	/**
	 * Releasing either side button sets the value back to 0. The mode button acts on release only.
	 */
	@Override
	public final void onReleased(View view) {
		// 左按钮
		if (view.getTag().equals("leftBtn")) {
			controller.setCh4Yaw(0);
			joystickView.leftButton.setChecked(false);
		}
		// 右按钮
		if (view.getTag().equals("rightBtn")) {
			controller.setCh4Yaw(0);
			joystickView.rightButton.setChecked(false);
		}
		// 遥控模式切换
		if (view.getTag().equals("modeBtn")) {
			controller.toggleMode();
			// modeValue 0 shows the left and right buttons; any other value hides them.
			if (controller.modeValue == 0.0F) {
				joystickView.getModeButton().setChecked(false);
				joystickView.leftButton.setVisibility(View.VISIBLE);
				joystickView.rightButton.setVisibility(View.VISIBLE);
			} else {
				joystickView.getModeButton().setChecked(true);
				joystickView.leftButton.setVisibility(View.INVISIBLE);
				joystickView.rightButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Each action is tested with a separate if, and every call, nested ones included, ends with
	 * the click sound. Action 28 calls handleAction(211) inside, so it plays the sound twice.
	 */
	public final void handleAction(int action) {
		// 返回
		if(action==20)onBackPressed();
		
			// 启动
			if (action == 211) {
				// The back button is made unclickable for the whole flight and is made clickable
				// again only in the stop branch.
				backButton.setClickable(false);
				
				SoundPlayer.getInstance(this).playLoop(R.raw.helicopterrotor);
				flying = true;
				// Start clears touchBlocked. onRecordSelected sets it back to true after this
				// call, so that replays ignore touches.
				joystickView.touchBlocked = false;
				// Starting always leaves the bottom menu hidden. Toggles 24 and 25 cannot reopen
				// it while flying is true.
				if (!bottomMenuHidden) {
					toggleBottomMenu();
				}
				setJoystickEnabled(flying);
				startButton.setBackgroundResource(R.drawable.weccan_car_joystick_button_shop);
				startButton.setTag(21);
			
				 super.startGame();
			}

			// 停止
			if (action == 21) {
				// Stop reverses the start branch step by step and also cancels any replay.
				backButton.setClickable(true);
				
				// Ends the rotor loop sound that start began with playLoop.
				SoundPlayer.getInstance(this).stopLoop();
				flying = false;
				// A running replay ends as one that runs out, so the sticks report again.
				if (controller.recordPlayFlag) onRecordFinished();
				controller.recordPlayFlag = false;
				controller.setVideo(false);
				joystickView.leftButton.setChecked(false);
				setJoystickEnabled(flying);
				
				 super.stopGame();
				startButton.setTag(211);
				startButton.setBackgroundResource(R.drawable.weccan_car_joystick_button_start);
				// On stop the throttle returns to CommandConstants.DEFAULT_THROTTLE and both direction axes
				// to 0, so no stick values carry over to the next start.
				throttleView.setThrottle(CommandConstants.DEFAULT_THROTTLE);
				directionView.setHorizontalValue(0.0F);
				directionView.setVerticalValue(0.0F);
				// recording is only true after action 28 began a recording. Stopping then opens
				// the save dialog, which clears recording and sets saveShown.
				if(recording){showSaveView();}
			}
			// 设置按钮
			if (action == 26) {
				// Opens the settings screen with IS_LAND_SCREEN set to true. Leaving this screen
				// triggers onPause, which stops the flight.
				Intent intent = new Intent();
				intent.setClass(this, SettingActivity.class);
				 intent.putExtra("IS_LAND_SCREEN", true);
				 startActivity(intent);
			
			}
			// 回放列表
			if (action == 27) {
				// The chooser is created once. Records are reloaded from the store under the same
				// key on every open, so a new or deleted record shows up.
				if(recordListView == null){
					recordListView = new RecordChooserView(this);
					recordListView.setListener(this);
				}
				recordListView.show(mainLayout);
				List records = RecordStore.getInstance().loadRecords(this,"RECODR_HELICOPTER");
				recordListView.setRecords(records);
				recordListShown = true;
			} 
			// 开始录制
			if(action == 28){
				// One flash view is reused for every recording.
				if(recordFlashView==null)recordFlashView = new RecordFlashView(this);
				// Starts flight first, which also swaps the start button to its stop image and tag
				// 21. The next press of it stops the flight and, with recording set, opens the
				// save dialog.
				handleAction(211);
				recordFlashView.show(mainLayout);
				controller.recordFlag = true;
				recording = true;
				recordListShown = false;
				saveShown = false;
				// Forcing bottomMenuHidden false makes toggleBottomMenu take the slide branch again, even
				// though handleAction(211) already left it true. bottomMenuHidden ends true.
				bottomMenuHidden = false;
				toggleBottomMenu();
			}
			// 分享
			if(action == 29){
				// ShareHelper is initialised with this activity right before each share.
				ShareHelper.init(this);
				ShareHelper.share();
			}
			if (action == 22|| action == 23) {
				toggleTrimer();
			}
			// While flying, the corner toggles leave the bottom menu as it is.
			if (action == 24 || action == 25) {
				if (!flying){
					toggleBottomMenu();
				}
			}

		SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
		
	}


	/**
	 * The list that deleteRecord returns refreshes the open chooser, so the deleted name
	 * disappears at once.
	 */
	@Override
	public final void onRecordDelete(String recordName) {
		Toast.makeText(this, "删除:"+recordName,Toast.LENGTH_SHORT).show();
		recordListView.setRecords(RecordStore.deleteRecord(this, "RECODR_HELICOPTER", recordName));
	}
	@Override
	public final void onNameConfirmed(String name) {
		// Saves under the same store key that the chooser loads from, so a saved record appears
		// the next time the list opens.
		boolean success = RecordStore.getInstance().saveRecord(this,"RECODR_HELICOPTER", name);
		if (success) {
			Toast.makeText(this, getString(R.string.record_save_success),Toast.LENGTH_LONG).show();
			saveShown = false;
			saveView.hide();
		} else {
			// On failure the dialog stays open and saveShown stays true, so the user can retry
			// or back out.
			Toast.makeText(this, name + getString(R.string.record_save_fail),Toast.LENGTH_LONG).show();
		}
	}



	/**
	 * Called by the controller for each replayed frame during a replay.
	 */
	@Override
	public final void onRecordStep(RecordFrame frame) {
		// Only the frame reference is stored; the message carries no data. The replayHandler reads
		// replayFrame when it processes the message, and a later call can replace it before
		// then.
		replayFrame = frame;
		Message msg = new Message();
		msg.what = 1;
		// replayHandler is assigned near the end of onCreate, so this callback and onRecordFinished must
		// not fire earlier.
		JoystickI735Activity.this.replayHandler.sendMessage(msg);
	}

	@Override
	public final void onConnectionFailed() {
		// The connection failure message is read from resources and shown as a long toast.
		Toast.makeText(this,super.getResources().getString(R.string.connectionFailiure), Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onClose() {
		// Uses the non-short-circuit &, so both sides are always evaluated. Neither side
		// dereferences recordListView.
		if (recordListShown&recordListView != null) {
			recordListView.hide();
			recordListShown = false;
		}
	}

	@Override
	public final void onRecordSelected(String recordName) {
		// The order matters. The replay starts, the chooser closes, then flight starts;
		// touchBlocked is set last because handleAction(211) clears it.
		Toast.makeText(this, getString(R.string.record_select)+recordName,Toast.LENGTH_SHORT).show();
		controller.playRecord(recordName);
		onClose();
		handleAction(211);
		joystickView.touchBlocked = true;
	}

	/**
	 * Posts what 0 so replayHandler can end the replay. This method is also called directly from
	 * the stop branch while a replay is running.
	 */
	@Override
	public final void onRecordFinished() {
		Message msg = new Message();
		msg.what = 0;
		replayHandler.sendMessage(msg);
	}

	@Override
	public final void onPanelAnimationEnd(Object value) {
	}
	 
	/**
	 * The back key first ends a recording by opening the save dialog, then closes the save dialog,
	 * then the chooser. Only when none of these is open does it leave the screen.
	 */
	@Override
	public void onBackPressed() {
		if (recording) {
			showSaveView();
		} else if (saveShown) {
			// saveShown is only set true in showSaveView after saveView exists.
			saveView.hide();
			if (saveView != null)saveShown =false;
		} else if (recordListShown) {
			if (recordListView != null) {
				recordListView.hide();
				recordListShown = false;
			}
		}else{
		// Reached only when no overlay is open; the activity then finishes.
		super.onBackPressed();
		finish();
		System.gc();
		}
		
	}

	/**
	 * Every pause runs the full stop action. It stops the rotor sound and any replay, resets the
	 * sticks, and opens the save dialog if a recording is under way.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		super.stopGame();
		handleAction(21);
	}
	
	
	@Override
	public void onDestroy() {
		 // Stopped before super.onDestroy, mirroring the start call right after
		 // initGame.
		 ActivityTracker.stop();
	super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
