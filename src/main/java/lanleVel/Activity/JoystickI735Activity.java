package lanleVel.Activity;

import android.content.Intent;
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

	private RelativeLayout joystickPanel;
	/** 左增益杆对象 */
	JoystickThrottleView throttleView;
	/** 右方向杆对象 */
	JoystickDirectionView directionView;

	RecordFlashView settingView;
	RecordSaveDialog recordPanel;
	RecordChooserView replayListView;

	private Display display;
	/** 配平指示图片 */
	private JoystickTrimerView trimerView;
	/** 左右下角菜单按钮 */
	private ImageView leftMenuButton, rightMenuButton;
	/** 退出按钮 */
	private ImageView backButton;
	/** 启动按钮 */
	private ImageView startButton;
	/** 左配平按钮 */
	private ImageView trimerLeftButton;
	/** 右配平按钮 */
	private ImageView trimerRightButton;
	/** 左隐藏按钮 */
	private ImageView leftSlideButton;
	/** 右隐藏按钮 */
	private ImageView rightSlideButton;
	private ImageView settingButton, replayButton, recordButton, shareButton;

	private RelativeLayout.LayoutParams leftMenuParams;
	private RelativeLayout.LayoutParams rightMenuParams;
	RelativeLayout.LayoutParams leftBottomParams = null;
	RelativeLayout.LayoutParams rightBottomParams = null;
	RelativeLayout.LayoutParams leftLowerParams = null;
	RelativeLayout.LayoutParams rightLowerParams = null;
	RelativeLayout.LayoutParams recordLowerParams = null;
	RelativeLayout.LayoutParams shareLowerParams = null;

	/** 根视图 */
	private RelativeLayout rootLayout;

	JoystickViewI755 joystickView;
	/** 数据处理 */
	private FlightController flightController;
	/** 设备高度 */
	private int screenHeight;
	/** 消息处理 */
	Handler handler;

	BluetoothDevice connectedDevice;
	/** 配平菜单状态 */
	boolean menuVisible = true;
	/** 插件菜单状态 */
	boolean menuSlid = false;
	/** 飞行状态 */
	boolean flying = false;
	
	boolean replayMode = false;
	boolean replayListShown = false;
	boolean recordSaving = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initGame(savedInstanceState, 2,"Skylark Helicopter");		
		ActivityTracker.start(this);
		flightController = new FlightController(this,"WECCAN_Helicopter_i735");
 
		flightController.recordPlayListener = this;

		gameController = flightController;
 		setContentView(R.layout.joystick_main);
		rootLayout = (RelativeLayout) findViewById(R.id.joystickmain);
		// Clears whatever joystick_main inflated, so only the views added below end up in the
		// root.
		rootLayout.removeAllViews();
		
		// 分辨率
		display = this.getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		// 操纵杆页面
		joystickView = new JoystickViewI755(this);
		joystickView.attachDisplay(this, display);
		rootLayout.addView(joystickView);

		trimerView = joystickView.getTrimerView();
		throttleView = joystickView.getThrottleView();
		directionView = joystickView.getDirectionView();

		joystickPanel = joystickView.getBottomGateView();
		joystickView.bindListeners(this, this, this);
		joystickView.setTouchCallback(this);
		// 添加插件按钮
		leftMenuButton = new ImageView(this);
		rightMenuButton = new ImageView(this);
		// 添加退出按钮
		backButton = new ImageView(this);
		backButton = new ImageView(this);
		backButton.setBackgroundResource(R.drawable.joy_back_selector);
		startButton = new ImageView(this);
		startButton.setBackgroundResource(R.drawable.weccan_car_joystick_button_start);
		// 左右配平按钮
		trimerLeftButton = new ImageView(this);
		trimerLeftButton.setBackgroundResource(R.drawable.joy_menuup_selector);
		trimerRightButton = new ImageView(this);
		trimerRightButton.setBackgroundResource(R.drawable.joy_menuup_selector);
		// 左隐藏
		leftSlideButton = new ImageView(this);
		leftSlideButton.setBackgroundResource(R.drawable.joy_menudown_selector);
		// 右隐藏
		rightSlideButton = new ImageView(this);
		rightSlideButton.setBackgroundResource(R.drawable.joy_menudown_selector);
		
		settingButton = new ImageView(this);
		settingButton.setBackgroundResource(R.drawable.joy_setting_selector);
		replayButton = new ImageView(this);
		replayButton.setBackgroundResource(R.drawable.joy_replay_selector);
		recordButton = new ImageView(this);
		recordButton.setBackgroundResource(R.drawable.joy_record_selector);
		shareButton = new ImageView(this);
		shareButton.setBackgroundResource(R.drawable.joy_share_selector);
		// 添加左右配平按钮
		RelativeLayout.LayoutParams tLeftParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The trimer buttons flank the horizontal centre, with left edges at centre minus 58dp and
		// centre plus 27dp.
		tLeftParams.leftMargin = display.getWidth() / 2
				- DensityUtil.dip2px(this, 58);

		RelativeLayout.LayoutParams tRightParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tRightParams.leftMargin = display.getWidth() / 2
				+ DensityUtil.dip2px(this, 27);

		rootLayout.addView(trimerLeftButton, tLeftParams);
		rootLayout.addView(trimerRightButton, tRightParams);
		trimerLeftButton.setOnClickListener(buttonListener);
		// Tags are the action codes handleAction dispatches on. 20 is back, 211 and 21 are start
		// and stop, 22 and 23 the trimer, 24 and 25 the menu slide, and 26 to 29 settings, replay
		// list, record and share.
		trimerLeftButton.setTag(22);
		trimerRightButton.setOnClickListener(buttonListener);
		trimerRightButton.setTag(23);

		// 左隐藏
		leftMenuParams = new RelativeLayout.LayoutParams(
				(int) ((double) display.getWidth() * 0.1),
				(int) ((double) display.getWidth() * 0.1));
		leftMenuParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		leftMenuParams.leftMargin = display.getWidth() / 2
				- DensityUtil.dip2px(this, 103);// 左下角
		leftMenuParams.bottomMargin = DensityUtil.dip2px(this, 52);

		// 右下角
		rightMenuParams = new RelativeLayout.LayoutParams(
				(int) ((double) display.getWidth() * 0.1),
				(int) ((double) display.getWidth() * 0.1));
		rightMenuParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rightMenuParams.leftMargin = display.getWidth() / 2
				+ DensityUtil.dip2px(this, 73);// 右下角
		rightMenuParams.bottomMargin = DensityUtil.dip2px(this, 52);

		leftBottomParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		leftBottomParams.leftMargin = display.getWidth() / 2
				- DensityUtil.dip2px(this, 103);// 左下角
		leftBottomParams.bottomMargin = DensityUtil.dip2px(this, 52);

		rightBottomParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rightBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rightBottomParams.leftMargin = display.getWidth() / 2
				+ DensityUtil.dip2px(this, 73);// 右下角
		rightBottomParams.bottomMargin = DensityUtil.dip2px(this, 52);

		rootLayout.addView(leftSlideButton, leftBottomParams);
		rootLayout.addView(rightSlideButton, rightBottomParams);

		// 添加左右下角按钮
		rootLayout.addView(leftMenuButton, leftMenuParams);
		rootLayout.addView(rightMenuButton, rightMenuParams);
		leftMenuButton.setOnClickListener(buttonListener);
		leftMenuButton.setTag(24);
		rightMenuButton.setOnClickListener(buttonListener);
		rightMenuButton.setTag(25);
		// 返回键
		RelativeLayout.LayoutParams bParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bParams.addRule(RelativeLayout.ALIGN_LEFT);
		bParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		bParams.leftMargin = DensityUtil.dip2px(this, 40);
		bParams.topMargin = DensityUtil.dip2px(this, 30);
		rootLayout.addView(backButton, bParams);
		backButton.setOnClickListener(buttonListener);
		backButton.setTag(20);

		// 启动键
		RelativeLayout.LayoutParams sParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		sParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		sParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		sParams.rightMargin = DensityUtil.dip2px(this, 40);
		sParams.topMargin = DensityUtil.dip2px(this, 30);
		rootLayout.addView(startButton, sParams);
		startButton.setOnClickListener(buttonListener);
		startButton.setTag(211);
		
		 leftLowerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftLowerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		leftLowerParams.bottomMargin = DensityUtil.dip2px(this, 2);
		// The lower row's left edges sit at centre -130, -60, +10 and +80dp, 70dp apart.
		leftLowerParams.leftMargin = display.getWidth() / 2-DensityUtil.dip2px(this, 130);
		rootLayout.addView(settingButton, leftLowerParams);
		 rightLowerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rightLowerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rightLowerParams.bottomMargin = DensityUtil.dip2px(this, 2);
		rightLowerParams.leftMargin = display.getWidth() / 2-DensityUtil.dip2px(this, 60);
		rootLayout.addView(replayButton, rightLowerParams);
		
		
		recordLowerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		recordLowerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		recordLowerParams.bottomMargin = DensityUtil.dip2px(this, 2);
		recordLowerParams.leftMargin  =display.getWidth() / 2+DensityUtil.dip2px(this, 10);
		rootLayout.addView(recordButton, recordLowerParams);
		
		shareLowerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		shareLowerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		shareLowerParams.bottomMargin = DensityUtil.dip2px(this, 2);
		shareLowerParams.leftMargin = display.getWidth() / 2+DensityUtil.dip2px(this, 80);
		rootLayout.addView(shareButton, shareLowerParams);
		
		// menuVisible starts true, so this call hides the trimer view and leaves menuVisible
		// false.
		toggleTrimer();
		menuVisible = false;
		// menuSlid starts false, so this takes the slide branch. The lower button row goes off
		// screen and menuSlid ends true.
		toggleMenuSlide();
		menuSlid = true;
		handler = new JoystickI735ReplayHandler(this);
		settingButton.setTag(26);
		settingButton.setOnClickListener(buttonListener);
		replayButton.setTag(27);
		replayButton.setOnClickListener(buttonListener);
		recordButton.setTag(28);
		recordButton.setOnClickListener(buttonListener);
		shareButton.setTag(29);
		shareButton.setOnClickListener(buttonListener);
	}

	private void setJoystickFlying(boolean b) {
		// Stick input follows the flying flag: enabled on start, disabled on stop.
		joystickView.joystickEnabled = b;
	}

	// 添加触屏监听函数
	View.OnClickListener buttonListener = new JoystickI735ClickListener(this);

	/**
	 * 配平菜单显示
	 */
	private void toggleTrimer() {
		if (menuVisible) {
			SoundManager.setEnabled(false);
			trimerLeftButton.setBackgroundResource(R.drawable.joy_menudown_selector);
			trimerRightButton.setBackgroundResource(R.drawable.joy_menudown_selector);
			Animation animation = AnimationUtils.loadAnimation(this,R.anim.joy_trimer_up);
			animation.setFillAfter(true);
			trimerView.startAnimation(animation);
			menuVisible = false;
		} else {
			SoundManager.setEnabled(true);
			trimerLeftButton.setBackgroundResource(R.drawable.joy_menuup_selector);
			trimerRightButton.setBackgroundResource(R.drawable.joy_menuup_selector);
			Animation animation = AnimationUtils.loadAnimation(this,R.anim.joy_trimer_down);
			animation.setFillAfter(true);
			trimerView.startAnimation(animation);
			menuVisible = true;
		}
	}

	/**
	 * 显示录制面板
	 */
	private void showRecordPanel() {
		// Clearing replayMode here means the next back press takes the recordSaving branch and
		// closes this dialog instead of reopening it.
		flightController.recordFlag = false;
		replayMode = false;
		replayListShown = false;
		recordSaving = true;
		if(settingView!=null)settingView.hide();
		if (recordPanel == null) {
			recordPanel = new RecordSaveDialog(this);
			recordPanel.setListener(this);
		}
		recordPanel.show(rootLayout);
	}

	/**
	 * 菜单是否显示切换
	 */
	public final void toggleMenuSlide() {
		if (!menuSlid) {
			leftSlideButton.setBackgroundResource(R.drawable.joy_menuup_selector);
			rightSlideButton.setBackgroundResource(R.drawable.joy_menuup_selector);
			// Moves joystickPanel 50dp down (positive y). fillAfter keeps it there, because its
			// layout params are left untouched.
			TranslateAnimation rightSlideUp = new TranslateAnimation(0, 0, 0,
					DensityUtil.dip2px(this, 50));
			rightSlideUp.setFillEnabled(true);
			rightSlideUp.setFillAfter(true);
			rightSlideUp.setDuration(1000);

			joystickPanel.startAnimation(rightSlideUp);
			leftMenuParams.bottomMargin = DensityUtil.dip2px(this, 3);
			rightMenuParams.bottomMargin = DensityUtil.dip2px(this, 3);
			leftBottomParams.bottomMargin = DensityUtil.dip2px(this, 3);
			rightBottomParams.bottomMargin = DensityUtil.dip2px(this, 3);
			
			// A bottom margin of -52dp pushes the settings, replay, record and share row 52dp past
			// the bottom edge while the menu is slid.
			leftLowerParams.bottomMargin = DensityUtil.dip2px(this, -52);
			rightLowerParams.bottomMargin = DensityUtil.dip2px(this, -52);
			recordLowerParams.bottomMargin = DensityUtil.dip2px(this, -52);
			shareLowerParams.bottomMargin = DensityUtil.dip2px(this, -52);
			
			
			// The buttons now sit 49dp lower, since their bottom margin went from 52dp to 3dp.
			// Starting the animation 50dp up keeps them visually at their old spot, then slides
			// them down to the new layout position.
			TranslateAnimation reservedSlideUp = new TranslateAnimation(0, 0,
					DensityUtil.dip2px(this, -50), 0);
			reservedSlideUp.setFillEnabled(true);
			reservedSlideUp.setFillAfter(true);
			reservedSlideUp.setDuration(1000);
			leftMenuButton.startAnimation(reservedSlideUp);
			rightMenuButton.startAnimation(reservedSlideUp);
			leftSlideButton.startAnimation(reservedSlideUp);
			rightSlideButton.startAnimation(reservedSlideUp);
			settingButton.startAnimation(reservedSlideUp);
			replayButton.startAnimation(reservedSlideUp);
			recordButton.startAnimation(reservedSlideUp);
			shareButton.startAnimation(reservedSlideUp);
			menuSlid = true;
		} else {
			leftSlideButton.setBackgroundResource(R.drawable.joy_menudown_selector);
			rightSlideButton.setBackgroundResource(R.drawable.joy_menudown_selector);
			// This undoes the other branch. Margins go back to 52dp and 2dp, and each view starts
			// 50dp below its new spot, near where it was, then slides up. For joystickPanel this
			// ends the 50dp offset the other branch held.
			TranslateAnimation leftSlideDown = new TranslateAnimation(0, 0,
					DensityUtil.dip2px(this, 50), 0);
			leftSlideDown.setFillEnabled(true);
			leftSlideDown.setFillAfter(true);
			leftSlideDown.setDuration(1000);

			joystickPanel.startAnimation(leftSlideDown);
			leftMenuButton.startAnimation(leftSlideDown);
			rightMenuButton.startAnimation(leftSlideDown);
			leftSlideButton.startAnimation(leftSlideDown);
			rightSlideButton.startAnimation(leftSlideDown);
			settingButton.startAnimation(leftSlideDown);
			replayButton.startAnimation(leftSlideDown);
			recordButton.startAnimation(leftSlideDown);
			shareButton.startAnimation(leftSlideDown);
			
			leftMenuParams.bottomMargin = DensityUtil.dip2px(this, 52);
			rightMenuParams.bottomMargin = DensityUtil.dip2px(this, 52);
			leftBottomParams.bottomMargin = DensityUtil.dip2px(this, 52);
			rightBottomParams.bottomMargin = DensityUtil.dip2px(this, 52);
			
			leftLowerParams.bottomMargin = DensityUtil.dip2px(this, 2);
			rightLowerParams.bottomMargin = DensityUtil.dip2px(this,2);
			recordLowerParams.bottomMargin = DensityUtil.dip2px(this, 2);
			shareLowerParams.bottomMargin = DensityUtil.dip2px(this, 2);
			
			menuSlid = false;
		}
		// The new margins take effect at the next layout, asked for here.
		rootLayout.requestLayout();
	}

	@Override
	public final void onValueChanged(float value) {
		flightController.setRotor(value);
	}

	@Override
	public final void onDragged(float x, float y) {
		flightController.setPitch(x);
		flightController.setYaw(y);
	}

	@Override
	public final void onLevelChanged(float level) {
		flightController.setTrimer(level);
	}

	@Override
	public final void onClick(Object paramObject) {
		
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public final void onPressed(View view) {
		// 左按钮
		if (view.getTag().equals("leftBtn")) {
			// Yaw mode is 1 while the left button is held, 2 while the right is held, and 0 on
			// release (see onReleased).
			flightController.setCh4Yaw(1);
			joystickView.leftButton.setChecked(true);
		}
		// 右按钮
		if (view.getTag().equals("rightBtn")) {
			flightController.setCh4Yaw(2);
			joystickView.rightButton.setChecked(true);
		}
	}

	@Override
	public final void onReleased(View view) {
		// 左按钮
		if (view.getTag().equals("leftBtn")) {
			flightController.setCh4Yaw(0);
			joystickView.leftButton.setChecked(false);
		}
		// 右按钮
		if (view.getTag().equals("rightBtn")) {
			flightController.setCh4Yaw(0);
			joystickView.rightButton.setChecked(false);
		}
		// 遥控模式切换
		if (view.getTag().equals("modeBtn")) {
			flightController.toggleMode();
			// modeValue 0 shows the left and right buttons; any other value hides them.
			if (flightController.modeValue == 0.0F) {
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

	public final void handleAction(int action) {
		// 返回
		if(action==20)onBackPressed();
		
			// 启动
			if (action == 211) {
				backButton.setClickable(false);
				
				SoundPlayer.getInstance(this).playLoop(R.raw.helicopterrotor);
				flying = true;
				joystickView.touchBlocked = false;
				if (!menuSlid) {
					toggleMenuSlide();
				}
				setJoystickFlying(flying);
				startButton.setBackgroundResource(R.drawable.weccan_car_joystick_button_shop);
				// The start button toggles between tag 211 (start) and tag 21 (stop), and
				// handleAction swaps the image along with the tag.
				startButton.setTag(21);
			
				 super.startGame();
			}

			// 停止
			if (action == 21) {
				backButton.setClickable(true);
				
				SoundPlayer.getInstance(this).stopLoop();
				flying = false;
				// A running replay ends as one that runs out, so the sticks report again.
				if (flightController.recordPlayFlag) onRecordFinished();
				flightController.recordPlayFlag = false;
				flightController.setVideo(false);
				joystickView.leftButton.setChecked(false);
				setJoystickFlying(flying);
				
				 super.stopGame();
				startButton.setTag(211);
				startButton.setBackgroundResource(R.drawable.weccan_car_joystick_button_start);
				// On stop the throttle returns to CommandConstants.DEFAULT_THROTTLE and both direction axes
				// to 0, so no stick values carry over to the next start.
				throttleView.setThrottle(CommandConstants.DEFAULT_THROTTLE);
				directionView.setHorizontalValue(0.0F);
				directionView.setVerticalValue(0.0F);
				// replayMode is only true after recording began (action 28). Stopping then opens
				// the save dialog, which clears replayMode and sets recordSaving.
				if(replayMode){showRecordPanel();}
			}
			// 设置按钮
			if (action == 26) {
				Intent intent = new Intent();
				intent.setClass(this, SettingActivity.class);
				 intent.putExtra("IS_LAND_SCREEN", true);
				 startActivity(intent);
			
			}
			// 回放列表
			if (action == 27) {
				if(replayListView == null){
					replayListView = new RecordChooserView(this);
					replayListView.setListener(this);
				}
				replayListView.show(rootLayout);
				// The store key must match the one in onNameConfirmed, spelling included, or saved
				// records won't appear in this list.
				List records = RecordStore.getInstance().loadRecords(this,"RECODR_HELICOPTER");
				replayListView.setRecords(records);
				replayListShown = true;
			} 
			// 开始录制
			if(action == 28){
				if(settingView==null)settingView = new RecordFlashView(this);
				// Starts flight first, which also swaps the start button to its stop image and tag
				// 21. The next press of it stops the flight and, with replayMode set, opens the
				// save dialog.
				handleAction(211);
				settingView.show(rootLayout);
				flightController.recordFlag = true;
				replayMode = true;
				replayListShown = false;
				recordSaving = false;
				// Forcing menuSlid false makes toggleMenuSlide take the slide branch again, even
				// though handleAction(211) already left it true. menuSlid ends true.
				menuSlid = false;
				toggleMenuSlide();
			}
			// 分享
			if(action == 29){
				ShareHelper.init(this);
				ShareHelper.share();
			}
			if (action == 22|| action == 23) {
				toggleTrimer();
			}
			if (action == 24 || action == 25) {
				// While flying, the menu stays in the slid state that starting put it in. It can
				// only be moved on the ground.
				if (!flying){
					toggleMenuSlide();
				}
			}

		// Runs for every action, including codes that match no branch.
		SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
		
	}


	@Override
	public final void onRecordDelete(String string) {
		Toast.makeText(this, "删除:"+string,Toast.LENGTH_SHORT).show();
		replayListView.setRecords(RecordStore.deleteRecord(this, "RECODR_HELICOPTER", string));
	}
	@Override
	public final void onNameConfirmed(String name) {
		// Same store key as the replay list in handleAction(27).
		boolean success = RecordStore.getInstance().saveRecord(this,"RECODR_HELICOPTER", name);
		if (success) {
			Toast.makeText(this, getString(R.string.record_save_success),Toast.LENGTH_LONG).show();
			recordSaving = false;
			recordPanel.hide();
		} else {
			// On failure the dialog stays open and recordSaving stays true, so the user can retry
			// or back out.
			Toast.makeText(this, name + getString(R.string.record_save_fail),Toast.LENGTH_LONG).show();
		}
	}



	@Override
	public final void onRecordStep(BluetoothDevice paramDeviceWrapper) {
		// Only the device reference is stored; the message carries no data. The handler reads
		// connectedDevice when it processes the message, and a later call can replace it before
		// then.
		connectedDevice = paramDeviceWrapper;
		Message msg = new Message();
		msg.what = 1;
		// handler is assigned near the end of onCreate, so this callback and onRecordFinished must
		// not fire earlier.
		JoystickI735Activity.this.handler.sendMessage(msg);
	}

	@Override
	public final void onConnectionFailed() {
		Toast.makeText(this,super.getResources().getString(R.string.connectionFailiure), Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onClose() {
		// Uses the non-short-circuit &, so both sides are always evaluated. Neither side
		// dereferences replayListView.
		if (replayListShown&replayListView != null) {
			replayListView.hide();
			replayListShown = false;
		}
	}

	@Override
	public final void onRecordSelected(String string) {
		Toast.makeText(this, getString(R.string.record_select)+string,Toast.LENGTH_SHORT).show();
		flightController.playRecord(string);
		onClose();
		handleAction(211);
		// Must follow handleAction(211), which clears touchBlocked. Setting it afterwards lets the
		// replay run without touch input.
		joystickView.touchBlocked = true;
	}

	@Override
	public final void onRecordFinished() {
		Message msg = new Message();
		msg.what = 0;
		handler.sendMessage(msg);
	}

	@Override
	public final void onPanelAnimationEnd(Object msg) {
	}
	 
	@Override
	public void onBackPressed() {
		// Order matters. A running recording turns into the save dialog first, then an open dialog
		// or replay list is closed, and back only leaves the activity when none of these is
		// pending.
		if (replayMode) {
			showRecordPanel();
		} else if (recordSaving) {
			// recordSaving is only set true in showRecordPanel after recordPanel exists.
			recordPanel.hide();
			if (recordPanel != null)recordSaving =false;
		} else if (replayListShown) {
			if (replayListView != null) {
				replayListView.hide();
				replayListShown = false;
			}
		}else{
		super.onBackPressed();
		finish();
		System.gc();
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		super.stopGame();
		// Leaving the screen always stops flight: audio stops, sticks re-centre and the start
		// button returns to start. If a recording was running, the save dialog is opened.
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
