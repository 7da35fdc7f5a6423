/*
 * Runs a joystick helicopter flight screen and sends the stick, trim and rotor input to a
 * FlightController. onCreate builds a JoystickViewI787 and all image buttons in code, and every
 * button shares one click listener whose actions are chosen by tag in handleAction. The view's
 * drag, level, value and press callbacks go straight to the controller. The flags flying,
 * recording, recordListShown, saveShown, bottomMenuHidden and trimerVisible decide what start
 * (211), stop (21), the menu toggles and Back do. Replay steps and replay end come in through
 * onRecordStep and onRecordFinished, which post messages to messageHandler.
 */
package lanleVel.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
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
import lanleVel.view.JoystickViewI787;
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

/**
 * Activity for flying the helicopter by on-screen joystick. Every button carries an integer tag
 * that matches an action code compared in handleAction.
 */
public class JoystickI787Activity extends GameActivity implements RecordPlayerListener, 
ClickHandler, RecordNameListener, DragListener, ValueListener, LevelListener, RecordActionListener,
TouchCallback
{
	/**
	 * Whether the trim panel is shown; toggleTrimer reads it to pick the animation and then flips
	 * it. It starts true, so the toggleTrimer call in onCreate runs the hide branch.
	 */
	boolean trimerVisible = true;
	/**
	 * Whether the bottom menu is slid out of view. It starts false, so the toggleBottomMenu call
	 * in onCreate hides the menu.
	 */
	boolean bottomMenuHidden = false;
	/**
	 * True from start (211) until stop (21). It is copied into joystickEnabled, and while it is
	 * true the bottom-menu toggles 24 and 25 do nothing.
	 */
	boolean flying = false;
	JoystickThrottleView throttleView;
	JoystickDirectionView directionView;
	
	private ImageView backButton,startButton,leftToggleButton,rightToggleButton,settingButton,replayButton,recordButton,shareButton;
	private ImageView topLeftMenuButton,topRightMenuButton;
	private ImageView bottomLeftButton,bottomRightButton;
	
	/**
	 * Built in onCreate, this view provides the trim, throttle, direction and bottom-panel views,
	 * and this activity sets its touchBlocked and joystickEnabled flags.
	 */
	JoystickViewI787 joystickView;
	private RelativeLayout bottomPanel;
	private RelativeLayout rootLayout;
	private JoystickTrimerView trimerView;
	private Display display;
	private int screenHeight;
	/**
	 * Unlike the other layout params, these are kept as fields because toggleBottomMenu rewrites
	 * their bottomMargin on each slide.
	 */
	private RelativeLayout.LayoutParams leftToggleParams,rightToggleParams;
	RelativeLayout.LayoutParams bottomLeftParams,bottomRightParams,settingParams,replayParams,recordParams,shareParams;
	/**
	 * Flipped by the video button. Stop (21) sets it back to false, together with the controller
	 * and the button's checked state.
	 */
	private boolean videoOn;
	/**
	 * In onCreate this also becomes the base class's gameController and gets this activity as its
	 * replay listener.
	 */
	private FlightController controller;
	
	/**
	 * Together with the next two views, created on first use and then reused.
	 */
	RecordFlashView recordFlashView;
	RecordSaveDialog saveView;
	RecordChooserView recordListView;
	//游戏运行状态标志位
	boolean recording = false; 	//训练模式开始与结束状态
	boolean recordListShown = false; //录像选择弹出框状态
	boolean saveShown = false; //录像保存弹出框状态
	/**
	 * Created at the end of onCreate and sent the messages that onRecordStep and onRecordFinished
	 * post.
	 */
	Handler messageHandler;
	 /**
	  * Holds the latest replay frame, which is stored before each step message is posted.
	  */
	 RecordFrame replayFrame;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.initGame(savedInstanceState, Configuration.ORIENTATION_LANDSCAPE, "Weccan Helicopter");
		ActivityTracker.start(this);
		// The controller is wired up and handed to the base class before any view is built.
		controller = new FlightController(this, "WECCAN_Helicopter_i787");
		controller.recordPlayListener = this;
		gameController = controller;
		this.setContentView(R.layout.joystick_main);
		rootLayout = this.findViewById(R.id.joystickmain);
		// Whatever the layout file put in the root is removed, because every view below is added
		// in code.
		rootLayout.removeAllViews();
		display = this.getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		joystickView = new JoystickViewI787(this);
		joystickView.attachDisplay(this, display);
		rootLayout.addView(joystickView);
		trimerView = joystickView.getTrimerView();
		throttleView = joystickView.getThrottleView();
		directionView = joystickView.getDirectionView();
		bottomPanel = joystickView.getBottomGateView();
		// This activity acts as each listener the view takes and as its touch callback, so stick,
		// trim and button events all come back here.
		joystickView.bindListeners(this,this,this);
		joystickView.setTouchCallback(this);
		
		leftToggleButton = new ImageView(this);
		rightToggleButton = new ImageView(this);
		backButton = new ImageView(this);
		backButton = new ImageView(this);
		backButton.setBackgroundResource(R.drawable.joy_back_selector);
		startButton = new ImageView(this);
		startButton.setBackgroundResource(R.drawable.weccan_car_joystick_button_start);
		topLeftMenuButton = new ImageView(this);
		topLeftMenuButton.setBackgroundResource(R.drawable.joy_menuup_selector);
		topRightMenuButton = new ImageView(this);
		topRightMenuButton.setBackgroundResource(R.drawable.joy_menuup_selector);
		bottomLeftButton = new ImageView(this);
		bottomLeftButton.setBackgroundResource(R.drawable.joy_menudown_selector);
		bottomRightButton = new ImageView(this);
		bottomRightButton.setBackgroundResource(R.drawable.joy_menudown_selector);
		
		//底部按钮
		settingButton = new ImageView(this);
		settingButton.setBackgroundResource(R.drawable.joy_setting_selector);
		replayButton = new ImageView(this);
		replayButton.setBackgroundResource(R.drawable.joy_replay_selector);
		recordButton = new ImageView(this);
		recordButton.setBackgroundResource(R.drawable.joy_record_selector);
		shareButton = new ImageView(this);
		shareButton.setBackgroundResource(R.drawable.joy_share_selector);
		
		// The two top arrows sit on either side of the screen center, the left one 58 dp before it
		// and the right one 27 dp after it. Both toggle the trim panel (tags 22 and 23).
		RelativeLayout.LayoutParams topLeftParams =
			new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		topLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topLeftParams.leftMargin = (display.getWidth() / 2)
		- DensityUtil.dpToPx(this, 58);
		RelativeLayout.LayoutParams topRightParams =
			new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		topRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topRightParams.leftMargin = (display.getWidth()/2)
		+ DensityUtil.dpToPx(this, 27);
		this.rootLayout.addView(topLeftMenuButton,topLeftParams);
		this.rootLayout.addView(topRightMenuButton,topRightParams);
		topLeftMenuButton.setOnClickListener(buttonClickListener);
		topLeftMenuButton.setTag(22);
		topRightMenuButton.setOnClickListener(buttonClickListener);
		topRightMenuButton.setTag(23);
		
		
		// Toggle buttons are square, 10% of screen width, truncated by the cast. A 1280 px screen
		// gives 128 x 128.
		leftToggleParams = new LayoutParams((int) (display.getWidth() * 0.1),
		(int) (display.getWidth() * 0.1));
		leftToggleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		leftToggleParams.leftMargin = (display.getWidth() / 2)
		- DensityUtil.dpToPx(this, 103);
		leftToggleParams.bottomMargin = DensityUtil.dpToPx(this, 52);
		rightToggleParams = new LayoutParams((int) (display.getWidth() * 0.1),
		(int) (display.getWidth() * 0.1));
		rightToggleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rightToggleParams.leftMargin = (display.getWidth()/2)
		+ DensityUtil.dpToPx(this, 73);
		rightToggleParams.bottomMargin = DensityUtil.dpToPx(this, 52);
		// The menu-down arrows use the same margins as the toggle buttons, so each pair sits on one
		// spot.
		bottomLeftParams = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		bottomLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLeftParams.leftMargin = (display.getWidth() / 2)
		- DensityUtil.dpToPx(this, 103);
		bottomLeftParams.bottomMargin = DensityUtil.dpToPx(this, 52);
		bottomRightParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomRightParams.leftMargin = (display.getWidth()/2)
		+ DensityUtil.dpToPx(this, 73);
		bottomRightParams.bottomMargin = DensityUtil.dpToPx(this, 52);
		this.rootLayout.addView(bottomLeftButton, bottomLeftParams);
		this.rootLayout.addView(bottomRightButton, bottomRightParams);
		// The toggle buttons have no image and are added after the arrows, so they sit on top and
		// take the clicks over the visible arrows.
		this.rootLayout.addView(leftToggleButton, leftToggleParams);
		this.rootLayout.addView(rightToggleButton, rightToggleParams);
		leftToggleButton.setOnClickListener(this.buttonClickListener);
		leftToggleButton.setTag(24);
		rightToggleButton.setOnClickListener(this.buttonClickListener);
		rightToggleButton.setTag(25);
		
		//以下为摆放按钮
		RelativeLayout.LayoutParams backParams =
			new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		backParams.addRule(RelativeLayout.ALIGN_LEFT);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		backParams.leftMargin = DensityUtil.dpToPx(this, 40);
		backParams.topMargin = DensityUtil.dpToPx(this, 30);
		this.rootLayout.addView(backButton,backParams);
		backButton.setOnClickListener(this.buttonClickListener);
		backButton.setTag(20);
		
		RelativeLayout.LayoutParams startParams =
			new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		// Start mirrors Back on the right side, 40 dp from the right edge and 30 dp from the top.
		startParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		startParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		startParams.rightMargin = DensityUtil.dpToPx(this, 40);
		startParams.topMargin = DensityUtil.dpToPx(this, 30);
		this.rootLayout.addView(startButton, startParams);
		startButton.setOnClickListener(this.buttonClickListener);
		// 211 means "start". handleAction switches the tag to 21 ("stop") and back, so this
		// one button toggles.
		startButton.setTag(211);
		
		// The bottom row places setting, replay, record and share at center offsets of -130, -60,
		// +10 and +80 dp, 70 dp apart, 2 dp above the bottom while the menu is shown.
		settingParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		settingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		settingParams.bottomMargin = DensityUtil.dpToPx(this, 2);
		settingParams.leftMargin = (display.getWidth()/2)
		- DensityUtil.dpToPx(this, 130);
		this.rootLayout.addView(settingButton, settingParams);
		
		replayParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		replayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		replayParams.bottomMargin = DensityUtil.dpToPx(this, 2);
		replayParams.leftMargin = (display.getWidth()/2)
		- DensityUtil.dpToPx(this, 60);
		this.rootLayout.addView(replayButton, replayParams);
		
		recordParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		recordParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		recordParams.bottomMargin = DensityUtil.dpToPx(this, 2);
		recordParams.leftMargin = (display.getWidth()/2)
		+ DensityUtil.dpToPx(this, 10);
		this.rootLayout.addView(recordButton, recordParams);
		
		shareParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		shareParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		shareParams.bottomMargin = DensityUtil.dpToPx(this, 2);
		shareParams.leftMargin = (display.getWidth()/2)
		+ DensityUtil.dpToPx(this, 80);
		this.rootLayout.addView(shareButton, shareParams);
		
		
		// With the starting flag values, both toggles run their hide branch, and the two
		// assignments repeat what the toggles already set. The screen opens with the trim panel
		// and the bottom menu hidden.
		toggleTrimer();
		trimerVisible = false;
		toggleBottomMenu();
		this.bottomMenuHidden = true;
		
		// Bottom-row tags: 26 opens settings, 27 the replay list, 28 starts training and 29
		// shares.
		settingButton.setTag(26);
		settingButton.setOnClickListener(this.buttonClickListener);
		replayButton.setTag(27);
		replayButton.setOnClickListener(this.buttonClickListener);
		recordButton.setTag(28);
		recordButton.setOnClickListener(this.buttonClickListener);
		shareButton.setTag(29);
		shareButton.setOnClickListener(this.buttonClickListener);
		
		// The handler is created last; the replay callbacks post to it.
		messageHandler = new I787MessageHandler(this);
	}

	@Override
	public void onDestroy()
	{
		ActivityTracker.stop();
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * As a field initializer this runs while the activity is constructed, before onCreate, so the
	 * listener exists by the time the buttons are given it.
	 */
	View.OnClickListener buttonClickListener = new I787ClickListener(this);
	
	/**
	 * The action is checked against each code with separate ifs, and the codes differ, so only the
	 * matching block runs; the click sound then plays for every call, known code or not. Action 28
	 * calls this with 211 first, so training also runs the start block.
	 */
	public final void handleAction(int action)
	{
		if(action==20){
			this.onBackPressed();
		}
		
		if(action==211){
			
			// Back is disabled while flying and enabled again on stop.
			this.backButton.setClickable(false);
			SoundPlayer.getInstance(this).playLoop(R.raw.helicopterrotor);
		
			flying = true;
			this.joystickView.touchBlocked = false;
			// Starting hides the bottom menu if it is shown; toggleBottomMenu then sets
			// bottomMenuHidden.
			if(!bottomMenuHidden) toggleBottomMenu();
			setJoystickEnabled(flying);
			
			startButton.setBackgroundResource(R.drawable.weccan_car_joystick_button_shop);
			startButton.setTag(21);
			super.startGame();
		}
		
		if(action==21){
			this.backButton.setClickable(true);
			SoundPlayer.getInstance(this).stopLoop();
			
			flying = false;
			// A running replay ends as one that runs out, so the sticks report again.
			if(controller.recordPlayFlag) onRecordFinished();
			controller.recordPlayFlag = false;
			// Video is turned off in the controller, in videoOn and on the button together, so all
			// three agree after a stop.
			controller.setVideo(false);
			videoOn = false;
			this.joystickView.videoButton.setChecked(false);
			setJoystickEnabled(flying);
			super.stopGame();
			
			startButton.setTag(211);
			startButton.setBackgroundResource(R.drawable.weccan_car_joystick_button_start);
			
			//上升下降按钮置位
			throttleView.setThrottle(CommandConstants.DEFAULT_THROTTLE);
			//重置摇杆位置
			directionView.setHorizontalValue(0);
			directionView.setVerticalValue(0);
			
			// Ending a training flight opens the save dialog. showSaveView clears recording.
			if(this.recording==true) showSaveView();
		}
		
		// IS_LAND_SCREEN true makes SettingActivity use its landscape layout.
		if(action==26){
			Intent intent = new Intent();
			intent.setClass(this, SettingActivity.class);
			intent.putExtra("IS_LAND_SCREEN", true);
			this.startActivity(intent); 
		}
		
		if(action==27){
			
			// The chooser is built once and reused. On every open, the records are reloaded from
			// RecordStore under the key RECODR_HELICOPTER after the view is shown.
			if(this.recordListView==null){
				recordListView = new RecordChooserView(this);
				recordListView.setListener(this);
			}
			recordListView.show(rootLayout);
			List<String> list = RecordStore.getInstance().loadRecords(this, "RECODR_HELICOPTER");
			recordListView.setRecords(list);
			this.recordListShown = true;
		}
		
		
		if (action == 28) {
        	//训练按钮
        	if(recordFlashView==null){
        		recordFlashView = new RecordFlashView(this);
        	}
        	// Training starts a flight first, then shows the flash view and sets the controller's
        	// recordFlag.
        	this.handleAction(211);
        	
        	recordFlashView.show(this.rootLayout);
        	controller.recordFlag = true;
        	recording = true; //开始训练时用
        	recordListShown = false;
           	saveShown = false;
           	// Forcing the flag to false makes the next toggle take its hide branch, so the menu
           	// ends up hidden whatever state 211 left it in.
           	bottomMenuHidden = false;
			toggleBottomMenu();
        }
		
		if (action == 29) {
			//分享按钮
			ShareHelper.init(this);
			ShareHelper.share();
        }
		
		
		
		if(action==22||action==23){
			toggleTrimer();
		}
		// The labeled break skips the toggle while flying, so the bottom menu can't be opened
		// mid-flight.
		bottomToggle:
		if(action==24||action==25){
			if(this.flying) break bottomToggle;
			toggleBottomMenu();
		}
		
		SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
		
	}
	
	/**
	 * fillAfter keeps the trim panel where its XML animation ends. Hiding also turns SoundManager
	 * off and points both top arrows down; showing turns it back on and points them up.
	 */
	private void toggleTrimer(){
		if (trimerVisible) {
			SoundManager.setEnabled(false);
			topLeftMenuButton.setBackgroundResource(R.drawable.joy_menudown_selector);
			topRightMenuButton.setBackgroundResource(R.drawable.joy_menudown_selector);
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.joy_trimer_up);
			anim.setFillAfter(true);
			trimerView.startAnimation(anim);
			trimerVisible = false;
		} else {
			SoundManager.setEnabled(true);
			topLeftMenuButton.setBackgroundResource(R.drawable.joy_menuup_selector);
			topRightMenuButton.setBackgroundResource(R.drawable.joy_menuup_selector);
			Animation anim = AnimationUtils.loadAnimation(
					this, R.anim.joy_trimer_down);
			anim.setFillAfter(true);
			trimerView.startAnimation(anim);
			trimerVisible = true;
		}
	}
	
	/**
	 * The training flash view is hidden if it exists, and the save dialog is built once and
	 * reused.
	 */
	private void showSaveView(){
		// Clearing recording here means Back next reaches the saveShown branch instead of
		// reopening this dialog.
		this.controller.recordFlag =false;
		this.recording = false;
		this.recordListShown = false;
		this.saveShown = true;
		if(this.recordFlashView!=null) this.recordFlashView.hide();
		if(saveView==null){
			saveView = new RecordSaveDialog(this);
			saveView.setListener(this);
		}
		saveView.show(rootLayout);
	}
	
	/**
	 * Slides the bottom panel and the eight bottom views out of or back into view over 1000 ms.
	 * Hiding moves the panel down 50 dp and keeps it there, lowers the margins, and slides the
	 * buttons in from 50 dp above. Showing animates the panel and every button up from 50 dp below
	 * and restores the onCreate margins of 52 dp and 2 dp.
	 */
	public final void toggleBottomMenu()
	{
		TranslateAnimation anim;
		if (!bottomMenuHidden)
		{
			//左右按钮上下变换
			bottomLeftButton.setBackgroundResource(R.drawable.joy_menuup_selector);
			bottomRightButton.setBackgroundResource(R.drawable.joy_menuup_selector);
			
			// fillAfter keeps the panel 50 dp down after the slide, because its margins are not
			// changed.
			anim = new TranslateAnimation(0, 0, 0,
					DensityUtil.dpToPx(this, 50));
			anim.setFillEnabled(true);
			anim.setFillAfter(true);
			anim.setDuration(1000);
			bottomPanel.startAnimation(anim);
			
			leftToggleParams.bottomMargin = DensityUtil.dpToPx(this, 3);
			rightToggleParams.bottomMargin = DensityUtil.dpToPx(this, 3);
			bottomLeftParams.bottomMargin = DensityUtil.dpToPx(this, 3);
			bottomRightParams.bottomMargin = DensityUtil.dpToPx(this, 3);
			settingParams.bottomMargin = DensityUtil.dpToPx(this, -52);
			replayParams.bottomMargin = DensityUtil.dpToPx(this, -52);
			recordParams.bottomMargin = DensityUtil.dpToPx(this, -52);
			shareParams.bottomMargin = DensityUtil.dpToPx(this, -52);
			
			// The margins above drop by 49 dp for the toggle buttons and arrows and by 54 dp for the
			// bottom buttons. Starting 50 dp up lets each button slide from roughly where it was.
			// One animation instance is shared by all eight views.
			anim = new TranslateAnimation(0, 0, DensityUtil.dpToPx(this, -50), 0);
			anim.setFillEnabled(true);
			anim.setFillAfter(true);
			anim.setDuration(1000);
			
			this.recordButton.startAnimation(anim);
			this.shareButton.startAnimation(anim);
			this.bottomLeftButton.startAnimation(anim);
			this.bottomRightButton.startAnimation(anim);
			this.settingButton.startAnimation(anim);
			this.replayButton.startAnimation(anim);
			this.leftToggleButton.startAnimation(anim);
			this.rightToggleButton.startAnimation(anim);
			
			bottomMenuHidden = true;
		}
		else
		{
			bottomLeftButton.setBackgroundResource(R.drawable.joy_menudown_selector);
			bottomRightButton.setBackgroundResource(R.drawable.joy_menudown_selector);
			// One animation from +50 dp to 0 replaces the panel's held hide animation, so the
			// panel comes back to its laid-out spot.
			anim = new TranslateAnimation(0, 0,DensityUtil.dpToPx(this, 50), 0);
			anim.setFillEnabled(true);
			anim.setFillAfter(true);
			anim.setDuration(1000);
			
			bottomPanel.startAnimation(anim);
			this.recordButton.startAnimation(anim);
			this.shareButton.startAnimation(anim);
			this.bottomLeftButton.startAnimation(anim);
			this.bottomRightButton.startAnimation(anim);
			this.settingButton.startAnimation(anim);
			this.replayButton.startAnimation(anim);
			this.leftToggleButton.startAnimation(anim);
			this.rightToggleButton.startAnimation(anim);
			
			leftToggleParams.bottomMargin = DensityUtil.dpToPx(this, 52);
			rightToggleParams.bottomMargin = DensityUtil.dpToPx(this, 52);
			bottomLeftParams.bottomMargin = DensityUtil.dpToPx(this, 52);
			bottomRightParams.bottomMargin = DensityUtil.dpToPx(this, 52);
			settingParams.bottomMargin = DensityUtil.dpToPx(this, 2);
			replayParams.bottomMargin = DensityUtil.dpToPx(this, 2);
			recordParams.bottomMargin = DensityUtil.dpToPx(this, 2);
			shareParams.bottomMargin = DensityUtil.dpToPx(this, 2);
			
			bottomMenuHidden = false;
		}
		// The new margins take effect at the next layout, asked for here.
		rootLayout.requestLayout();
	}
	
	/**
	 * Shows the connection-failure string as a long toast.
	 */
	@Override
	public final void onConnectionFailed()
	{
		Toast.makeText(this, getResources().getString(R.string.connectionFailiure), Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onClick(Object object)
	{
	}

	@Override
	public final void onPanelAnimationEnd(Object object)
	{
	}

	/**
	 * Leaving the screen runs the stop action (21), which stops the rotor sound, resets the sticks
	 * and, during a training flight, opens the save dialog.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		super.stopGame();
		handleAction(21);
	}
	
	/**
	 * The joystick view reads this flag; only start and stop change it.
	 */
	private void setJoystickEnabled(boolean enabled)
	{
		joystickView.joystickEnabled = enabled;
	}
	/**
	 * The rotor value from the view goes straight to the controller.
	 */
	@Override
	public final void onValueChanged(float value) {
		this.controller.setRotor(value);
	}
	
	
	/**
	 * Tags are compared with equals. Video flips videoOn and resets the controller's
	 * pictureCounter to 0. Capture takes a picture and keeps the button checked until onReleased.
	 */
	@Override
	public final void onPressed(View view) {
		if (view.getTag().equals("video")) {
			videoOn= !videoOn;
			Log.d("videoButton", "点击了Video"+videoOn);
		    this.controller.setVideo(videoOn);
		    this.controller.pictureCounter = 0;
		    this.joystickView.videoButton.setChecked(videoOn);
		}
		if (view.getTag().equals("capture")) {
			
			this.controller.takePicture();
			this.joystickView.captureButton.setChecked(true);
			
			Log.d("capture", "你点击了capture");
		}
	}
	
	@Override
	public final void onReleased(View view) {
		if (view.getTag().equals("capture")) {
			this.joystickView.captureButton.setChecked(false);
		}
	}

	/**
	 * The record is saved under the key RECODR_HELICOPTER. On success the dialog closes; on
	 * failure it stays open and the toast starts with the name.
	 */
	@Override
	public final void onNameConfirmed(String name){
		boolean success = RecordStore.getInstance().saveRecord(this, "RECODR_HELICOPTER", name);
    	if(success){
    		Toast.makeText(this, this.getString(R.string.record_save_success),Toast.LENGTH_LONG).show();
    		this.saveShown = false;
    		this.saveView.hide();
    	} else {
    		Toast.makeText(this, name+this.getString(R.string.record_save_fail),Toast.LENGTH_LONG).show();
    	}
	}
	
	@Override
	public final void onRecordSelected(String name) {
		Toast.makeText(this, this.getString(R.string.record_select)+name,Toast.LENGTH_SHORT).show();
		// The record loads before flight starts. touchBlocked is set after 211 because 211 clears
		// it.
		controller.playRecord(name);
		onClose();
		
		handleAction(211);
		this.joystickView.touchBlocked = true;
	}
	
	/**
	 * Hides the chooser only when it is marked shown and exists.
	 */
	@Override
	public final void onClose() {
		if(this.recordListShown){
			if(this.recordListView!=null){
				this.recordListView.hide();
				this.recordListShown = false;
			}
		}
	}
	
	/**
	 * Both drag axes are passed straight to the controller.
	 */
	@Override
	public final void onDragged(float pitch, float yaw) {
		this.controller.setPitch(pitch);
		this.controller.setYaw(yaw);
	}

	/**
	 * The trim level from the view becomes the controller's trimer value.
	 */
	@Override
	public final void onLevelChanged(float value) {
		this.controller.setTrimer(value);
		
	}

	/**
	 * The list returned by deleteRecord replaces the chooser's contents, so the deleted name
	 * disappears at once.
	 */
	@Override
	public final void onRecordDelete(String name) {
		Toast.makeText(this, "删除:"+name, Toast.LENGTH_SHORT).show();
		recordListView.setRecords(RecordStore.deleteRecord(this, "RECODR_HELICOPTER", name));
	}

	@Override
	public final void onRecordStep(RecordFrame frame) {
		// The frame is stored before posting; what=1 marks a step and what=0 the finish.
		this.replayFrame = frame;
		Message message = new Message();
		message.what = 1;
		messageHandler.sendMessage(message);
		
	}
	
	@Override
	public final void onRecordFinished() {
		Message message = new Message();
		message.what = 0;
		messageHandler.sendMessage(message);
	}

	/**
	 * Back closes one layer at a time, in this order: an active training flight opens the save
	 * dialog, then the save dialog, then the record list. Only when none of these is open does it
	 * leave, finishing the activity and asking for garbage collection.
	 */
	@Override
	public void onBackPressed()
	{
		if (recording) {
			showSaveView();
			
		} else if (saveShown) {
			saveView.hide();
			if(saveView!=null){
				saveShown = false;
			}
			
		} else if (recordListShown) {
			if(this.recordListView!=null){
				this.recordListView.hide();
				this.recordListShown = false;
			}
			
		} else {
			super.onBackPressed();
			finish();
			System.gc();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
	}

	
}
