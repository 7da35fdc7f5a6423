/*
 * Runs a landscape helicopter control screen: it builds a joystick view and a row of image buttons
 * in code, and forwards stick, throttle and trim input to a FlightController. Each button carries
 * an integer tag, and handleAction branches on that code to start or stop a flight, open settings,
 * share, toggle the trim panel or the bottom menu, or record and replay. Recording sets
 * controller.recordFlag and ends in a name dialog that saves under the "RECODR_HELICOPTER" key.
 * Replay callbacks from the controller are posted as messages to replayHandler. The flags
 * recording, recordListShown and saveShown decide what the back key closes first.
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
import android.widget.RelativeLayout.LayoutParams;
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
import lanleVel.view.JoystickViewI737;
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
 * 直升机操控activity
 * 
 */
public class JoystickI737Activity extends GameActivity implements
		RecordPlayerListener, ClickHandler,RecordNameListener, DragListener,ValueListener,LevelListener,RecordActionListener {
	
	
	/**
	 * Root game view added to mainLayout. It supplies the trim, throttle, direction and
	 * bottom-panel sub-views that onCreate reads back from it.
	 */
	JoystickViewI737 joystickView;
	private RelativeLayout mainLayout;
	private RelativeLayout controlPanel;

	/** 引擎转速传递器 */
	JoystickThrottleView throttleView;
	/** 方向传递器 */
	JoystickDirectionView directionView;
	
	/**
	 * Receives every control value (pitch, yaw, rotor, trim) and holds recordFlag and
	 * recordPlayFlag. It is also registered as the game controller of the base activity.
	 */
	private FlightController controller;
	
	/**  返回键 */
	private ImageView backButton;
	/**  微调视图*/
	private JoystickTrimerView trimerView;
	/**  开始/停止按钮*/
	private ImageView startButton;
	/**  左微调按钮*/
	private ImageView trimMenuLeft;
	/**  右微调按钮*/
	private ImageView trimMenuRight;
	/**  左下伸缩按钮*/
	private ImageView lowerMenuLeft;
	/**  右下伸缩按钮*/
	private ImageView lowerMenuRight;
	/**  设置开关*/
	private ImageView settingButton;
	/**  播放按钮*/
	private ImageView replayButton;
	/**  记录按钮*/
	private ImageView recordButton;
	/**  分享按钮*/
	private ImageView shareButton;
	/**  控制面板菜单伸缩按钮*/
	private ImageView leftToggleButton;
	/**  控制面板菜单伸缩按钮*/
	private ImageView rightToggleButton;
	/**  当前屏对象*/
	private Display display;
	/**  当前屏幕高度*/
	private int screenHeight;
	
	//微调显示
	boolean trimerVisible=true;
	//菜单隐藏
	boolean bottomMenuHidden=false;
	//游戏运行中
	boolean flying=false;
	
	/**
	 * Kept as fields, not locals, because toggleBottomMenu edits these margins in place and then
	 * asks for a new layout.
	 */
	private LayoutParams leftToggleParams;
	private LayoutParams rightToggleParams;
	LayoutParams lowerLeftParams=null;
	LayoutParams lowerRightParams=null;
	LayoutParams settingParams = null;
	LayoutParams replayParams = null;
	LayoutParams recordParams = null;
	LayoutParams shareParams = null;
	
	//录制视图
	RecordFlashView recordFlashView;
	//回放保存视图
	RecordSaveDialog saveView;
	//记录选择视图
	RecordChooserView recordListView;
	/**
	 * Created at the end of onCreate. It handles what=1 (a replay frame is ready in replayFrame)
	 * and what=0 (replay finished).
	 */
	Handler replayHandler;//消息处理器
	/**
	 * Written by onRecordStep just before a what=1 message is sent, so the handler reads the
	 * newest frame.
	 */
	RecordFrame replayFrame;
	/**
	 * Together with recordListShown and saveShown, this flag picks the branch onBackPressed takes.
	 */
	boolean recording=false;
	boolean recordListShown=false;
	boolean saveShown=false;

	/**
	 * 设置摇控杆不可用
	 */
	private void setJoystickEnabled(boolean enabled){
		// Passes straight to the joystick view. Callers pass flying, so the stick is live only
		// during a flight.
		joystickView.setJoystickEnabled(enabled);
	}
	

	/**
	 * Flips trimerVisible and plays the matching slide. Hiding the panel also turns SoundManager
	 * off and swaps both trim buttons to the down arrow. Showing does the reverse.
	 */
	private void toggleTrimer(){
		if(trimerVisible){
			SoundManager.setEnabled(false);
			trimMenuLeft.setBackgroundResource(R.drawable.joy_menudown_selector);
			trimMenuRight.setBackgroundResource(R.drawable.joy_menudown_selector);
			Animation anim=AnimationUtils.loadAnimation(this, R.anim.joy_trimer_up);
			// A view animation does not move the view's layout position, so fill-after keeps the
			// panel drawn at the animation's end point.
			anim.setFillAfter(true);
			trimerView.startAnimation(anim);
			
			trimerVisible=false;
		}else{
			SoundManager.setEnabled(true);
			trimMenuLeft.setBackgroundResource(R.drawable.joy_menuup_selector);
			trimMenuRight.setBackgroundResource(R.drawable.joy_menuup_selector);
			Animation anim=AnimationUtils.loadAnimation(this, R.anim.joy_trimer_down);
			anim.setFillAfter(true);
			trimerView.startAnimation(anim);
			
			trimerVisible=true;
		}
	}
	/**
	 * Ends recording and opens the name dialog. The flags are set so that recording, record list
	 * and save dialog are never marked open together. The dialog is built once and reused.
	 */
	private void showSaveView(){
		controller.recordFlag=false;
		recording=false;
		recordListShown=false;
		saveShown=true;
		if(recordFlashView!=null)recordFlashView.hide();
		if(saveView==null){
			saveView=new RecordSaveDialog(this);
			saveView.setListener(this);
		}
		// The same dialog instance is shown again on each later recording, with its listener
		// already set.
		saveView.show(mainLayout);

	}
	
    /**
	 * 切换下面菜单的伸缩动画效果
	 */
	public final void toggleBottomMenu(){
		// Hiding pushes the control panel down 50dp and leaves it there. Each button's margin
		// jumps at once and the animation hides the jump. Toggles drop 49dp (52 to 3), the bottom
		// row drops 54dp (2 to -52), and each animation starts 50dp above the new spot and slides
		// to 0.
		if(!bottomMenuHidden){//需要隐藏菜单
			lowerMenuLeft.setBackgroundResource(R.drawable.joy_menuup_selector);
			lowerMenuRight.setBackgroundResource(R.drawable.joy_menuup_selector);

			TranslateAnimation  panelAnimation = new TranslateAnimation(0,0,0,DensityUtil.dip2px( JoystickI737Activity.this,50.0f));
			panelAnimation.setFillEnabled(true);
			panelAnimation.setFillAfter(true);
			panelAnimation.setDuration(1000);
			controlPanel.startAnimation(panelAnimation);

			leftToggleParams.bottomMargin=DensityUtil.dip2px( JoystickI737Activity.this,3.0f);
			rightToggleParams.bottomMargin=DensityUtil.dip2px( JoystickI737Activity.this,3.0f);
			lowerLeftParams.bottomMargin=DensityUtil.dip2px( JoystickI737Activity.this,3.0f);
			lowerRightParams.bottomMargin=DensityUtil.dip2px( JoystickI737Activity.this,3.0f);
			settingParams.bottomMargin = DensityUtil.dip2px( JoystickI737Activity.this,-52.0f);
			replayParams.bottomMargin = DensityUtil.dip2px( JoystickI737Activity.this,-52.0f);
			recordParams.bottomMargin = DensityUtil.dip2px( JoystickI737Activity.this,-52.0f);
			shareParams.bottomMargin = DensityUtil.dip2px( JoystickI737Activity.this, -52.0f);

			
			TranslateAnimation  buttonAnimation = new TranslateAnimation(0,0,DensityUtil.dip2px( JoystickI737Activity.this,-50.0f),0);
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
	
			bottomMenuHidden=true;
		}else{//需要显示菜单
			lowerMenuLeft.setBackgroundResource(R.drawable.joy_menudown_selector);
			lowerMenuRight.setBackgroundResource(R.drawable.joy_menudown_selector);
			
			// Showing reverses the hide branch. This animation also starts 50dp below and slides
			// to 0, and it runs on the panel and on every button after their margins move back up.
			TranslateAnimation  panelAnimation = new TranslateAnimation(0,0,DensityUtil.dip2px( JoystickI737Activity.this,50.0f),0);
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
			
			
			leftToggleParams.bottomMargin=DensityUtil.dip2px( JoystickI737Activity.this,52.0f);
			rightToggleParams.bottomMargin=DensityUtil.dip2px( JoystickI737Activity.this,52.0f);
			lowerLeftParams.bottomMargin=DensityUtil.dip2px( JoystickI737Activity.this,52.0f);
			lowerRightParams.bottomMargin=DensityUtil.dip2px( JoystickI737Activity.this,52.0f);
			settingParams.bottomMargin = DensityUtil.dip2px( JoystickI737Activity.this,2.0f);
			replayParams.bottomMargin = DensityUtil.dip2px( JoystickI737Activity.this,2.0f);
			recordParams.bottomMargin = DensityUtil.dip2px( JoystickI737Activity.this,2.0f);
			shareParams.bottomMargin = DensityUtil.dip2px( JoystickI737Activity.this,2.0f);
			bottomMenuHidden=false;
		}
		// The new margins take effect at the next layout, asked for here.
		mainLayout.requestLayout();
	}
	
	/**
	 * 引擎旋转速度改变
	 */
	@Override
	public final void onValueChanged(float value) {
		// The throttle slider value becomes the rotor speed.
		controller.setRotor(value);
	}
	
	/**
	 * 摇杆拖动
	 */
	@Override
	public final void onDragged(float pitch, float yaw) {
		 // One drag gives both axes, so pitch and yaw always update together.
		 controller.setPitch(pitch);
		 controller.setYaw(yaw);
	}
	
	/**
	 * 按钮点击
	 */
	 public final void handleAction(int action){
    	//返回
    	if(action == 20){    		
    		// Going through onBackPressed means the back button closes an open recording, dialog
    		// or list before it leaves the screen.
    		JoystickI737Activity.this.onBackPressed();
    	}
    	//开始
        if(action == 211){
        	flying=true;
			// A running flight always has the menu hidden, because the menu toggles are ignored
			// while flying is true.
			if(!bottomMenuHidden)toggleBottomMenu();
    		//将摇杆回复居中
    		joystickView.setTouchBlocked(false);
    		SoundPlayer.getInstance( JoystickI737Activity.this).playLoop(R.raw.helicopterrotor);
    		backButton.setClickable(false);
    		setJoystickEnabled(flying);
    		startButton.setBackgroundResource(R.drawable.weccan_car_joystick_button_shop);
    		// Re-tagging the same button makes the next press send 21 (stop). The stop branch sets
    		// it back to 211.
    		startButton.setTag(21);
            
            // The base game starts only after the sound, the stick and the buttons are set up.
            super.startGame();
        }
        //结束
        if(action == 21){
        	
        	flying=false;
            backButton.setClickable(true);
			SoundPlayer.getInstance( JoystickI737Activity.this).stopLoop();
			// flying is already false here, so the stick is disabled.
			setJoystickEnabled(flying);
			// A running replay ends as one that runs out, so the sticks report again.
			if(controller.recordPlayFlag) onRecordFinished();
			controller.recordPlayFlag=false;
    		
    		startButton.setTag(211);
    		backButton.setTag(20);
    		
    		startButton.setBackgroundResource(R.drawable.weccan_car_joystick_button_start);
    		backButton.setBackgroundResource(R.drawable.weccan_car_joystick_button_back);
        	
        	// Throttle returns to DEFAULT_THROTTLE and both direction axes to 0, so the next start
        	// begins from rest.
        	throttleView.setThrottle(CommandConstants.DEFAULT_THROTTLE);
        	directionView.setVerticalValue(0);
        	directionView.setHorizontalValue(0);
        	super.stopGame();
        	// This runs after stopGame, so a stopped recording moves on to naming it.
        	if(recording)showSaveView();
        }
        //查看参数
        if(action == 26){
        	Intent intent = new Intent();
    		intent.setClass(JoystickI737Activity.this, SettingActivity.class);
    		// IS_LAND_SCREEN is sent as true because this screen runs in landscape.
    		intent.putExtra("IS_LAND_SCREEN", true);
    		startActivity(intent);
        }
        //回放
        if(action == 27){        	
        	if(recordListView==null){
        		recordListView=new RecordChooserView(this);
        		recordListView.setListener(this);
        	}
        	
        	recordListView.show(mainLayout);
        	RecordStore.getInstance();
        	// The list is reloaded each time it opens. It uses the same key as saveRecord and
        	// deleteRecord, so all three must stay the same.
        	List<String>records=RecordStore.loadRecords(this, "RECODR_HELICOPTER");
        	recordListView.setRecords(records);
        	recordListShown=true;
        }
        //录制
        if(action == 28){
        	if(recordFlashView==null){
        		recordFlashView=new RecordFlashView(this);
        	}
        	// Recording reuses the start path, so sound, stick enable and startGame happen first,
        	// and only then is recordFlag set.
        	handleAction(211);//开始游戏
        	// The flash indicator is shown only once the flight has started.
        	recordFlashView.show(mainLayout);
        	controller.recordFlag=true;
    		recording=true;
    		recordListShown=false;
    		saveShown=false;
    		// Clearing bottomMenuHidden forces the next toggle into its hide branch, so the menu ends up
    		// hidden and replays its slide whatever its earlier state.
    		bottomMenuHidden=false;
    		toggleBottomMenu();
        }
        //分享
    	if(action==29){
    		// init is called right before share, with this activity as its argument.
    		ShareHelper.init( JoystickI737Activity.this);
    		ShareHelper.share();
    	}
    	//微调
    	if(action == 22 ||action == 23 ){
    		// Both trim buttons (tags 22 and 23) toggle the same panel.
    		toggleTrimer();
    	}
    	//伸缩
    	if(action == 24 || action == 25){
    		// The menu is locked while flying, so it cannot be shown under a running flight.
    		if(!flying)toggleBottomMenu();
    	}
    	// The click sound plays for every call, including calls from code such as onPause (21),
    	// recording (211) and record selection (211).
    	SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
    }

	/**
	 * Created when the instance is built, before onCreate. Every button in onCreate shares this
	 * one listener, and each button's tag tells the actions apart.
	 */
	View.OnClickListener buttonClickListener = new JoystickI737ClickListener(this);
	
	/**
	 * 状态变化回调
	 */
	@Override
	public final void onRecordStep(RecordFrame frame) {
		// Stored before the message is sent so the handler reads the new frame. View work is left
		// to replayHandler (what=1) and is not done in this callback.
		replayFrame = frame;
		// Only the what code travels in the message. The frame itself is passed through the
		// replayFrame field.
		Message msg = new Message();
		msg.what = 1;
		replayHandler.sendMessage(msg);
	}

	/**
	 * 手柄按下
	 */
	@Override
	public final void onClick(Object value) {}

	/**
	 * 对话框中保存点击
	 */
	@Override
	public final void onNameConfirmed(String name) {
		// On success the dialog closes and saveShown is cleared. On failure the dialog stays open
		// with a toast, so another name can be tried.
		if(RecordStore.getInstance().saveRecord(this, "RECODR_HELICOPTER", name)){
			Toast.makeText(this, getString(R.string.record_save_success), Toast.LENGTH_LONG).show();
			saveShown=false;
			saveView.hide();
		}else{
			Toast.makeText(this,name+getString(R.string.record_save_fail), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 手柄放开
	 */
	@Override
	public final void onPanelAnimationEnd(Object value) {

	}
	
	/**
	 * 选择播放
	 */
	@Override
	public final void onRecordSelected(String recordName) {
		Toast.makeText(this,getString(R.string.record_select)+recordName, Toast.LENGTH_SHORT).show();
		// Replay is loaded before the start path runs, so the flight starts already playing the
		// record.
		controller.playRecord(recordName);
		handleAction(211);
		// This must come after handleAction(211), which clears the touch block. Reversed, the
		// stick would stay live during replay.
		joystickView.setTouchBlocked(true);
	}
	
	@Override
	public final void onClose() {
		// Acts only when the list is flagged open. Otherwise closing does nothing.
		if(recordListShown){
			if(recordListView!=null){
				recordListView.hide();
				recordListShown=false;
			}
		}

	}

	/**
	 * 微调水平传递器
	 */
	@Override
	public final void onLevelChanged(float level) {
		controller.setTrimer(level);
		// Every trim change is logged under the "trimerValue" tag.
		Log.i("trimerValue", "trimerValue" + level);
	}

	/**
	 * 删除选择
	 */
	@Override
	public final void onRecordDelete(String recordName) {
		Toast.makeText(this, ""+"删除:"+recordName, Toast.LENGTH_SHORT).show();
		// The list is refilled from what deleteRecord returns, so it matches the store after the
		// delete.
		recordListView.setRecords(RecordStore.deleteRecord(this, "RECODR_HELICOPTER", recordName));
		
	}

	/**
	 *  播放完成回调
	 */
	@Override
	public final void onRecordFinished() {
		// what=0 marks playback finished. Like onRecordStep, it relies on replayHandler, which
		// exists only once onCreate has finished.
		Message msg=new Message();
		msg.what=0;
		replayHandler.sendMessage(msg);
		
	}

	@Override
	public final void onConnectionFailed() {
    	// Shown as a long toast. Connection state does not change here.
    	Toast.makeText(this, getResources().getString(R.string.connectionFailiure), Toast.LENGTH_LONG).show();
		
	}

	 /**
		 * 返回键
		 */
		@Override
		public void onBackPressed() {
			// The checks run in order: an active recording goes to the save dialog, then an open
			// save dialog closes, then an open record list closes. Only when none applies does the
			// screen finish.
			if(recording){
				showSaveView();
			}else if(saveShown){
				saveView.hide();
				if(saveView!=null){
					saveShown=false;
				}
			}else if(recordListShown){
				if(recordListView!=null){
					recordListView.hide();
					recordListShown=false;
				}
				
			}else{
				super.onBackPressed();
				this.finish();
				System.gc();
			}

		}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Sets up the base game in landscape before any view is built.
		super.initGame(savedInstanceState, Configuration.ORIENTATION_LANDSCAPE, "Aerotoy Helicopter");
		ActivityTracker.start(this);
		// Receives this activity as the replay listener, so onRecordStep and onRecordFinished get
		// called back.
		controller = new FlightController(this, "WECCAN_Helicopter_i737");
		controller.recordPlayListener=this;
		// controller must already exist here: the input callbacks dereference it without a
		// check.
		super.gameController=controller;
		// The layout must be inflated before findViewById. removeAllViews then clears its
		// children, so every view on screen is the one added in code below.
		this.setContentView(R.layout.joystick_main);
		//获得主布局
		mainLayout = (RelativeLayout) this.findViewById(R.id.joystickmain);
		//移除主布局中原有的空间
		mainLayout.removeAllViews();
		
		// All horizontal positions below are measured from display.getWidth()/2.
		display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
		
        //游戏父界面
		joystickView = new JoystickViewI737(this);
		joystickView.attachDisplay(this, display);
		
		// Added first, so it is drawn under every button added after it.
		mainLayout.addView(joystickView);
		
		
		trimerView=joystickView.getTrimerView();
		throttleView = joystickView.getThrottleView();
		directionView=joystickView.getDirectionView();
		controlPanel=joystickView.getBottomGateView();
		
		// This activity fills all three listener slots.
		joystickView.bindListeners( this,this,this);//界面点击，方向值改变，高度值改变监听器
		
		/** 隐藏按钮**/
		//触摸显示菜单按钮
		leftToggleButton = new ImageView(this);
		rightToggleButton = new ImageView(this);
		
		//返回按钮
		backButton= new ImageView(this);
		backButton.setBackgroundResource(R.drawable.weccan_car_joystick_button_back);
		//开始按钮
		startButton= new ImageView(this);
		startButton.setBackgroundResource(R.drawable.weccan_car_joystick_button_start);
		//左微调按钮
		trimMenuLeft = new ImageView(this);		
		trimMenuLeft.setBackgroundResource(R.drawable.joy_menuup_selector);
		//右微调按钮
		trimMenuRight = new ImageView(this);
		trimMenuRight.setBackgroundResource(R.drawable.joy_menuup_selector);
		//左下伸缩按钮
	    lowerMenuLeft = new ImageView(this);
	    lowerMenuLeft.setBackgroundResource(R.drawable.joy_menudown_selector);
		//右下伸缩按钮
		lowerMenuRight = new ImageView(this);
		lowerMenuRight.setBackgroundResource(R.drawable.joy_menudown_selector);
		//设置按钮
		settingButton = new ImageView(this);
		settingButton.setBackgroundResource(R.drawable.joy_setting_selector);
		//回放按钮
		replayButton = new ImageView(this);
		replayButton.setBackgroundResource(R.drawable.joy_replay_selector);
		//记录按钮
		recordButton = new ImageView(this);
		recordButton.setBackgroundResource(R.drawable.joy_record_selector);
		//分享按钮
		shareButton = new ImageView(this);
		shareButton.setBackgroundResource(R.drawable.joy_share_selector);
		
		//左微调按钮布局
		LayoutParams trimMenuLeftParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		trimMenuLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The trim buttons sit beside the screen centre. For a 1280-pixel width, the left one
		// starts at 640 minus dip2px(58) and the right one at 640 plus dip2px(27).
		trimMenuLeftParams.leftMargin=display.getWidth()/2-DensityUtil.dip2px( JoystickI737Activity.this, 58);
		//右微调按钮布局
		LayoutParams trimMenuRightParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		trimMenuRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		trimMenuRightParams.leftMargin=display.getWidth()/2+DensityUtil.dip2px( JoystickI737Activity.this, 27);
		mainLayout.addView(trimMenuLeft, trimMenuLeftParams);		
		mainLayout.addView(trimMenuRight, trimMenuRightParams);
		
		trimMenuLeft.setOnClickListener(buttonClickListener);
		trimMenuLeft.setTag(22);

		trimMenuRight.setOnClickListener(buttonClickListener);
		trimMenuRight.setTag(23);
		
		
		
		
		//菜单伸缩按钮布局
		leftToggleParams = new LayoutParams((int)(display.getWidth()*0.1),(int)(display.getWidth()*0.1));
		leftToggleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		leftToggleParams.leftMargin=display.getWidth()/2-DensityUtil.dip2px( JoystickI737Activity.this, 103);	
		leftToggleParams.bottomMargin=DensityUtil.dip2px( JoystickI737Activity.this,52);
		
		rightToggleParams = new LayoutParams((int)(display.getWidth()*0.1),(int)(display.getWidth()*0.1));
		rightToggleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rightToggleParams.leftMargin=display.getWidth()/2+DensityUtil.dip2px( JoystickI737Activity.this, 73);
		rightToggleParams.bottomMargin=DensityUtil.dip2px( JoystickI737Activity.this,52);
		
		//伸缩按钮布局
		lowerLeftParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lowerLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lowerLeftParams.leftMargin=display.getWidth()/2-DensityUtil.dip2px( JoystickI737Activity.this, 103);
		lowerLeftParams.bottomMargin=DensityUtil.dip2px( JoystickI737Activity.this,52);
		
		lowerRightParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lowerRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lowerRightParams.leftMargin=display.getWidth()/2+DensityUtil.dip2px( JoystickI737Activity.this, 73);	
		lowerRightParams.bottomMargin=DensityUtil.dip2px( JoystickI737Activity.this,52);
		
		mainLayout.addView(lowerMenuLeft, lowerLeftParams);	
		mainLayout.addView(lowerMenuRight, lowerRightParams);
		
		// Added after the arrows, so the invisible toggles lie on top and take the taps (tags 24
		// and 25).
		mainLayout.addView(leftToggleButton, leftToggleParams);
		mainLayout.addView(rightToggleButton, rightToggleParams);
		leftToggleButton.setOnClickListener(buttonClickListener);
		leftToggleButton.setTag(24);		
		rightToggleButton.setOnClickListener(buttonClickListener);
		rightToggleButton.setTag(25);
		
		//返回按钮
		LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		backParams.addRule(RelativeLayout.ALIGN_LEFT);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		backParams.leftMargin=DensityUtil.dip2px( JoystickI737Activity.this, 40);
		backParams.topMargin=DensityUtil.dip2px( JoystickI737Activity.this,30);
		mainLayout.addView(backButton, backParams);
		backButton.setOnClickListener(buttonClickListener);
		backButton.setTag(20);
		
		//开始按钮
		LayoutParams  startParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		startParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		startParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		startParams.rightMargin=DensityUtil.dip2px( JoystickI737Activity.this, 40);
		startParams.topMargin=DensityUtil.dip2px( JoystickI737Activity.this, 30);
		mainLayout.addView(startButton, startParams);			
		startButton.setOnClickListener(buttonClickListener);
		// The start button begins with tag 211 (start), and handleAction swaps it between 211 and
		// 21.
		startButton.setTag(211);
		
		//设置按钮布局
		settingParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		settingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		settingParams.bottomMargin=DensityUtil.dip2px( JoystickI737Activity.this, 2);
		// The bottom row steps 70 dp apart from the centre: setting at -130, replay at -60, record
		// at +10 and share at +80.
		settingParams.leftMargin=display.getWidth()/2-DensityUtil.dip2px( JoystickI737Activity.this, 130);
		mainLayout.addView(settingButton, settingParams);
		//回放按钮布局
		replayParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		replayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		replayParams.bottomMargin=DensityUtil.dip2px(JoystickI737Activity.this, 2);
		replayParams.leftMargin=display.getWidth()/2-DensityUtil.dip2px(JoystickI737Activity.this, 60);
		mainLayout.addView(replayButton, replayParams);
		//记录按钮布局
		recordParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		recordParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		recordParams.bottomMargin=DensityUtil.dip2px( JoystickI737Activity.this, 2);
		recordParams.leftMargin=display.getWidth()/2+DensityUtil.dip2px( JoystickI737Activity.this, 10);
		mainLayout.addView(recordButton, recordParams);
		//分享按钮布局
		shareParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		shareParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		shareParams.bottomMargin=DensityUtil.dip2px( JoystickI737Activity.this, 2);
		shareParams.leftMargin=display.getWidth()/2+DensityUtil.dip2px( JoystickI737Activity.this, 80);
		mainLayout.addView(shareButton, shareParams);
		//默认控件窗口向下拉出
		toggleTrimer();
		trimerVisible=false;			
		toggleBottomMenu();
		bottomMenuHidden=true;
		//设置按钮参数设置
		settingButton.setTag(26);
		settingButton.setOnClickListener(buttonClickListener);
		//回放按钮参数设置
		replayButton.setTag(27);
		replayButton.setOnClickListener(buttonClickListener);
		//记录按钮参数设置
		recordButton.setTag(28);
		recordButton.setOnClickListener(buttonClickListener);
		shareButton.setTag(29);
		shareButton.setOnClickListener(buttonClickListener);
		/** 隐藏按钮 结束**/
		
		replayHandler=new JoystickI737ReplayHandler(this);
		
        // flying is still false here, so the stick starts disabled until start is pressed.
        setJoystickEnabled(flying);
	}

	@Override
	public void onDestroy() {
		// Pairs with ActivityTracker.start in onCreate.
		ActivityTracker.stop();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the game, then runs the stop command, which silences the rotor loop, resets
		// throttle to DEFAULT_THROTTLE and centres direction. A recording in progress opens the save
		// dialog.
		super.stopGame();
		// Goes through the full stop action, so the rotor loop stops and the button tags reset to
		// 211 and 20.
		handleAction(21);
	}

	@Override
	public void onResume() {
		// Only the base resume runs. A flight stopped in onPause stays stopped until start is
		// pressed again.
		super.onResume();
	}

}
