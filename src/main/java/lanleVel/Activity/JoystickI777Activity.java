/*
 * Runs a landscape helicopter control screen. It builds the joystick view and its overlay buttons
 * in code, sends stick, throttle and trimmer input to FlightController, and handles start, stop,
 * fire, settings, recording, replay and sharing through the integer codes of handleAction, which
 * the buttons carry as tags. Boolean flags shared across methods (gameRunning, recording,
 * recordListShown, saveShown, bottomMenuHidden, trimerVisible) pick the branch of each toggle,
 * back press and hit report. toggleBottomMenu rewrites margins held in LayoutParams fields, so
 * onCreate must build all of them before the first toggle. Hits cost lives and end the game with a
 * dialog, and replay progress is passed on as handler messages.
 */
package lanleVel.Activity;

import android.app.Dialog;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import lanleVel.callback.ClickHandler;
import lanleVel.constant.CommandConstants;
import lanleVel.util.ActivityTracker;
import lanleVel.util.RecordFrame;
import lanleVel.util.DensityUtil;
import lanleVel.util.Prefs;
import lanleVel.util.RecordStore;
import lanleVel.util.ShareHelper;
import lanleVel.util.SoundManager;
import lanleVel.util.SoundPlayer;
import lanleVel.view.DragListener;
import lanleVel.view.HPView;
import lanleVel.view.JoystickDirectionView;
import lanleVel.view.JoystickThrottleView;
import lanleVel.view.JoystickTrimerView;
import lanleVel.view.JoystickViewI777;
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
import java.util.Map;
import java.util.Set;

public class JoystickI777Activity extends GameActivity implements RecordPlayerListener, ClickHandler, RecordNameListener, DragListener, ValueListener, LevelListener, RecordActionListener {
   /**
    * Lives left in the current game. handleAction(211) resets it to 6, and onDataReceived takes
    * one per counted hit and stops the game at 0 or below, so six separate hits end a game.
    */
   private int lives = 6;
   /**
    * Latch that makes a hit count once. It is set when a hitByte of 1 is counted and cleared only
    * by a hitByte of 0, so a run of 1 values costs a single life.
    */
   private boolean hitActive = false;
   /**
    * Fire style read from the "firebackgrd" preference. Values 1 to 3 pick the fire button image,
    * and the value is passed to setFightMode on each fire press.
    */
   private int fireMode = 1;
   /**
    * Size and margins of the two tap targets over the bottom menu buttons. toggleBottomMenu moves
    * their bottomMargin between 52 dp and 3 dp.
    */
   private RelativeLayout.LayoutParams leftToggleParams;
   private RelativeLayout.LayoutParams rightToggleParams;
   private ImageView bottomLeftButton;
   private ImageView bottomRightButton;
   private ImageView settingButton;
   private ImageView replayButton;
   private ImageView recordButton;
   private ImageView shareButton;
   private ImageView leftToggleButton;
   private ImageView rightToggleButton;
   private ImageView backButton;
   private ImageView startButton;
   private ImageView topLeftMenuButton;
   private ImageView topRightMenuButton;
   /**
    * Holds the HP, trimmer, throttle, direction and bottom panel views that onCreate takes out of
    * it, and carries the joystickEnabled and touchBlocked switches.
    */
   JoystickViewI777 joystickView;
   private JoystickTrimerView trimerView;
   private RelativeLayout mainLayout;
   JoystickThrottleView throttleView;
   JoystickDirectionView directionView;
   /**
    * Default display. Its width is used to centre the overlay buttons.
    */
   private Display display;
   private RelativeLayout bottomPanel;
   /**
    * True after the branch of toggleTrimer that sets it has run; the next toggle runs the other
    * branch.
    */
   boolean trimerVisible = true;
   /**
    * Chooses the branch of toggleBottomMenu. False runs the branch that drops the panel 50 dp,
    * lowers the menu buttons and pushes the row of four below the edge, and leaves the flag true.
    * True runs the reverse and leaves it false.
    */
   boolean bottomMenuHidden = false;
   boolean gameRunning = false;
   /**
    * Read only by the first branch of toggleBottomMenu, where false skips the HP view slide.
    */
   boolean slideHpView = true;
   private HPView hpView;
   private int screenHeight;
   /**
    * Kept as fields, unlike the top and back/start params, because toggleBottomMenu rewrites their
    * bottom margins after the views are attached.
    */
   RelativeLayout.LayoutParams bottomLeftParams = null;
   RelativeLayout.LayoutParams bottomRightParams = null;
   RelativeLayout.LayoutParams settingParams = null;
   RelativeLayout.LayoutParams replayParams = null;
   RelativeLayout.LayoutParams recordParams = null;
   RelativeLayout.LayoutParams shareParams = null;
   /**
    * Receives all flight input and recording calls. onCreate also stores it as the base class's
    * gameController.
    */
   private FlightController flightController;
   RecordFlashView recordFlashView;
   RecordSaveDialog saveView;
   RecordChooserView recordListView;
   /**
    * True from code 28 until showSaveView runs. While it is set, stopping the game or pressing
    * back opens the save dialog.
    */
   boolean recording = false;
   /**
    * onBackPressed checks recording first, then saveShown, then recordListShown, and leaves the
    * activity only when all three are false.
    */
   boolean recordListShown = false;
   boolean saveShown = false;
   /**
    * Gets a message with what 0 when a replay finishes and one with what 1 for each replay step.
    */
   Handler handler;
   View.OnClickListener clickListener = new I777ClickListener(this);

   /**
    * Latest frame passed to onRecordStep. It is written before the what 1 message is sent, and
    * each step overwrites it.
    */
   RecordFrame replayFrame;
   Dialog gameOverDialog;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.initGame(savedInstanceState, Configuration.ORIENTATION_LANDSCAPE, "Acme Helicopter");
      ActivityTracker.start(this);
      Prefs.init(this);
      // With no stored value the default -1 comes back. That value and any value of 0 or less fall
      // back to 1, so fireMode starts at one of the styles that have a fire image.
      this.fireMode = Prefs.getInt("firebackgrd", -1);
      if (this.fireMode <= 0) {
         this.fireMode = 1;
      }

      // The controller gets this activity as its replay listener, so replay steps and the end of a
      // replay come back to onRecordStep and onRecordFinished.
      this.flightController = new FlightController(this, "WECCAN_Helicopter_i737");
      this.flightController.recordPlayListener = this;
      this.gameController = this.flightController;
      this.setContentView(R.layout.joystick_main);
      this.mainLayout = this.findViewById(R.id.joystickmain);
      // The inflated layout's children are dropped and every view on screen is added in code
      // below, so the order of the addView calls sets the drawing order.
      this.mainLayout.removeAllViews();
      this.display = this.getWindowManager().getDefaultDisplay();
      this.screenHeight = this.display.getHeight();
      this.joystickView = new JoystickViewI777(this);
      this.joystickView.attachDisplay(this, this.display);
      this.mainLayout.addView(this.joystickView);
      // These five views live inside joystickView. The activity keeps references to them so it can
      // animate them and reset their values.
      this.hpView = this.joystickView.getHpView();
      this.trimerView = this.joystickView.getTrimerView();
      this.throttleView = this.joystickView.getThrottleView();
      this.directionView = this.joystickView.getDirectionView();
      this.bottomPanel = this.joystickView.getBottomGateView();
      // The activity is passed as each of the three listeners the view takes.
      this.joystickView.bindListeners(this, this, this);
      // The two toggle views never get a background, so they act as invisible tap targets.
      this.leftToggleButton = new ImageView(this);
      this.rightToggleButton = new ImageView(this);
      this.backButton = new ImageView(this);
      this.backButton.setBackgroundResource(R.drawable.weccan_car_joystick_button_back);
      this.startButton = new ImageView(this);
      this.startButton.setBackgroundResource(R.drawable.weccan_car_joystick_button_start);
      this.topLeftMenuButton = new ImageView(this);
      this.topLeftMenuButton.setBackgroundResource(R.drawable.joy_menuup_selector);
      this.topRightMenuButton = new ImageView(this);
      this.topRightMenuButton.setBackgroundResource(R.drawable.joy_menuup_selector);
      this.bottomLeftButton = new ImageView(this);
      this.bottomLeftButton.setBackgroundResource(R.drawable.joy_menudown_selector);
      this.bottomRightButton = new ImageView(this);
      this.bottomRightButton.setBackgroundResource(R.drawable.joy_menudown_selector);
      this.settingButton = new ImageView(this);
      this.settingButton.setBackgroundResource(R.drawable.joy_setting_selector);
      this.replayButton = new ImageView(this);
      this.replayButton.setBackgroundResource(R.drawable.joy_replay_selector);
      this.recordButton = new ImageView(this);
      this.recordButton.setBackgroundResource(R.drawable.joy_record_selector);
      this.shareButton = new ImageView(this);
      this.shareButton.setBackgroundResource(R.drawable.joy_share_selector);
      RelativeLayout.LayoutParams topLeftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      topLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      // The top menu buttons sit either side of the screen centre. On a 1280 px wide display the
      // left one starts 58 dp left of x = 640 and the right one 27 dp right of it. Their tags 22
      // and 23 are handled alike.
      topLeftParams.leftMargin = this.display.getWidth() / 2 - DensityUtil.dipToPx(this, 58.0F);
      RelativeLayout.LayoutParams topRightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      topRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      topRightParams.leftMargin = this.display.getWidth() / 2 + DensityUtil.dipToPx(this, 27.0F);
      this.mainLayout.addView(this.topLeftMenuButton, topLeftParams);
      this.mainLayout.addView(this.topRightMenuButton, topRightParams);
      this.topLeftMenuButton.setOnClickListener(this.clickListener);
      this.topLeftMenuButton.setTag(Integer.valueOf(22));
      this.topRightMenuButton.setOnClickListener(this.clickListener);
      this.topRightMenuButton.setTag(Integer.valueOf(23));
      // A square one tenth of the display width, truncated to int. A 1280 px display gives 128 x
      // 128 px.
      this.leftToggleParams = new RelativeLayout.LayoutParams((int)(this.display.getWidth() * 0.1D), (int)(this.display.getWidth() * 0.1D));
      this.leftToggleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      this.leftToggleParams.leftMargin = this.display.getWidth() / 2 - DensityUtil.dipToPx(this, 103.0F);
      this.leftToggleParams.bottomMargin = DensityUtil.dipToPx(this, 52.0F);
      this.rightToggleParams = new RelativeLayout.LayoutParams((int)(this.display.getWidth() * 0.1D), (int)(this.display.getWidth() * 0.1D));
      this.rightToggleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      this.rightToggleParams.leftMargin = this.display.getWidth() / 2 + DensityUtil.dipToPx(this, 73.0F);
      this.rightToggleParams.bottomMargin = DensityUtil.dipToPx(this, 52.0F);
      this.bottomLeftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      this.bottomLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      // Same margins as the toggle targets, so each bottom button lies under a target. The bottom
      // buttons get no click listener. The targets are added after them, so they sit on top and
      // take the taps with tags 24 and 25.
      this.bottomLeftParams.leftMargin = this.display.getWidth() / 2 - DensityUtil.dipToPx(this, 103.0F);
      this.bottomLeftParams.bottomMargin = DensityUtil.dipToPx(this, 52.0F);
      this.bottomRightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      this.bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      this.bottomRightParams.leftMargin = this.display.getWidth() / 2 + DensityUtil.dipToPx(this, 73.0F);
      this.bottomRightParams.bottomMargin = DensityUtil.dipToPx(this, 52.0F);
      this.mainLayout.addView(this.bottomLeftButton, this.bottomLeftParams);
      this.mainLayout.addView(this.bottomRightButton, this.bottomRightParams);
      this.mainLayout.addView(this.leftToggleButton, this.leftToggleParams);
      this.mainLayout.addView(this.rightToggleButton, this.rightToggleParams);
      this.leftToggleButton.setOnClickListener(this.clickListener);
      this.leftToggleButton.setTag(Integer.valueOf(24));
      this.rightToggleButton.setOnClickListener(this.clickListener);
      this.rightToggleButton.setTag(Integer.valueOf(25));
      RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      backParams.addRule(RelativeLayout.ALIGN_LEFT);
      backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      // The back button sits 40 dp in from the left and 30 dp down. Its tag switches between 20
      // (exit) and 201 (fire) as the game starts and stops.
      backParams.leftMargin = DensityUtil.dipToPx(this, 40.0F);
      backParams.topMargin = DensityUtil.dipToPx(this, 30.0F);
      this.mainLayout.addView(this.backButton, backParams);
      this.backButton.setOnClickListener(this.clickListener);
      this.backButton.setTag(Integer.valueOf(20));
      RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      startParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      startParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      // The start button mirrors the back button on the right side. Its tag switches between 211
      // (start) and 21 (stop).
      startParams.rightMargin = DensityUtil.dipToPx(this, 40.0F);
      startParams.topMargin = DensityUtil.dipToPx(this, 30.0F);
      this.mainLayout.addView(this.startButton, startParams);
      this.startButton.setOnClickListener(this.clickListener);
      this.startButton.setTag(Integer.valueOf(211));
      this.settingParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      this.settingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      this.settingParams.bottomMargin = DensityUtil.dipToPx(this, 2.0F);
      // The bottom row of four buttons sits 2 dp above the bottom edge at -130, -60, +10 and +80
      // dp from the centre, which puts them 70 dp apart.
      this.settingParams.leftMargin = this.display.getWidth() / 2 - DensityUtil.dipToPx(this, 130.0F);
      this.mainLayout.addView(this.settingButton, this.settingParams);
      this.replayParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      this.replayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      this.replayParams.bottomMargin = DensityUtil.dipToPx(this, 2.0F);
      this.replayParams.leftMargin = this.display.getWidth() / 2 - DensityUtil.dipToPx(this, 60.0F);
      this.mainLayout.addView(this.replayButton, this.replayParams);
      this.recordParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      this.recordParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      this.recordParams.bottomMargin = DensityUtil.dipToPx(this, 2.0F);
      this.recordParams.leftMargin = this.display.getWidth() / 2 + DensityUtil.dipToPx(this, 10.0F);
      this.mainLayout.addView(this.recordButton, this.recordParams);
      this.shareParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      this.shareParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      this.shareParams.bottomMargin = DensityUtil.dipToPx(this, 2.0F);
      this.shareParams.leftMargin = this.display.getWidth() / 2 + DensityUtil.dipToPx(this, 80.0F);
      this.mainLayout.addView(this.shareButton, this.shareParams);
      // These calls must come after every LayoutParams above is built, since toggleBottomMenu
      // writes their margins. The starting flags (trimmer up, bottom menu not up) make each toggle
      // run its first branch. Afterwards trimerVisible is false and bottomMenuHidden is true.
      this.toggleTrimer();
      this.trimerVisible = false;
      this.toggleBottomMenu();
      this.bottomMenuHidden = true;
      this.settingButton.setTag(Integer.valueOf(26));
      this.settingButton.setOnClickListener(this.clickListener);
      this.replayButton.setTag(Integer.valueOf(27));
      this.replayButton.setOnClickListener(this.clickListener);
      this.recordButton.setTag(Integer.valueOf(28));
      this.recordButton.setOnClickListener(this.clickListener);
      this.shareButton.setTag(Integer.valueOf(29));
      this.shareButton.setOnClickListener(this.clickListener);
      // onRecordFinished and onRecordStep send to this handler, so they work only once onCreate
      // has reached this point.
      this.handler = new I777MessageHandler(this);
   }

   @Override
   public void onDestroy() {
      // The tracker stops before the base teardown, pairing with the start near the top of
      // onCreate.
      ActivityTracker.stop();
      super.onDestroy();
   }

   @Override
   protected void onPause() {
      super.onPause();
      // The stop path runs on every pause, whether or not a game is running. The rotor loop stops,
      // the sticks and throttle reset, a replay ends, an active recording opens the save dialog,
      // and the click sound plays. stopGame runs here and again inside code 21.
      super.stopGame();
      this.handleAction(21);
   }

   @Override
   public void onResume() {
      // The current value is the default, so a style saved on the settings screen (code 26) is
      // picked up on return, and the old one stays otherwise. The fire image is redrawn only while
      // running, because the back button shows the exit image when stopped.
      this.fireMode = Prefs.getInt("firebackgrd", this.fireMode);
      if (this.gameRunning) {
         this.updateFireButton();
      }

      super.onResume();
   }

   @Override
   public final void onValueChanged(float value) {
      // Each value goes straight to setRotor, with no scaling in this method.
      this.flightController.setRotor(value);
   }

   @Override
   public final void onDragged(float pitch, float yaw) {
      // Both axes are passed on unchanged, pitch first and then yaw, on every drag event.
      this.flightController.setPitch(pitch);
      this.flightController.setYaw(yaw);
   }

   // Codes are the button tags: 20 exit, 211 start, 201 fire, 21 stop, 26 settings,
   // 27 record list, 28 recording, 29 share, 22/23 trimmer menu, 24/25 bottom menu.
   public final void handleAction(int action) {
      // The code blocks are separate ifs, not else-ifs. The codes differ, so one block runs per
      // call, and code 28 calls back in with 211. Every call ends with the click sound, including
      // the internal calls from onPause, onRecordSelected and the game-over path.
      if (action == 20) {
         // onBackPressed may open the save dialog or close the record list instead of leaving.
         this.onBackPressed();
      }

      if (action == 211) {
         this.gameRunning = true;
         SoundPlayer.getInstance(this).playLoop(R.raw.helicopterrotor);
         // The sticks are enabled and touch is unblocked for a live flight. onRecordSelected
         // blocks touch again after this returns.
         this.setJoystickEnabled(true);
         this.joystickView.touchBlocked = false;
         // Whichever path is taken, bottomMenuHidden ends up false, so toggleBottomMenu runs its
         // first branch and leaves the menu marked up. slideHpView is false only when the menu
         // was already up, which keeps the HP view from sliding a second time. It is set back to
         // true at once.
         this.slideHpView = false;
         if (this.bottomMenuHidden) {
            this.bottomMenuHidden = false;
         } else {
            this.slideHpView = true;
         }

         this.toggleBottomMenu();
         this.slideHpView = true;
         // The base start runs after the menu toggle. animateBottomPanel(true) then starts from
         // the 50 dp panel offset that the toggle left.
         super.startGame();
         this.animateBottomPanel(true);
         // From here the start button acts as stop (21) and the back button as fire (201).
         this.startButton.setBackgroundResource(R.drawable.weccan_car_joystick_button_shop);
         this.startButton.setTag(Integer.valueOf(21));
         this.backButton.setTag(Integer.valueOf(201));
         this.updateFireButton();
         // Each start is a fresh game: six lives, shown on the joystick view.
         this.lives = 6;
         this.joystickView.setStage(this.lives);
         switch(this.fireMode) {
         case 1:
            this.backButton.setBackgroundResource(R.drawable.joy_fire1_selector);
            break;
         case 2:
            this.backButton.setBackgroundResource(R.drawable.joy_fire2_selector);
            break;
         case 3:
            this.backButton.setBackgroundResource(R.drawable.joy_fire3_selector);
         }
      }

      if (action == 201) {
         // Firing passes the fire style to the controller and zeroes fightCounter on each press.
         this.flightController.setFightMode(this.fireMode);
         this.flightController.fightCounter = 0;
      }

      if (action == 21) {
         this.gameRunning = false;
         SoundPlayer.getInstance(this).stopLoop();
         this.setJoystickEnabled(false);
         // The panel returns to its 50 dp offset and the buttons to their layout spots, which
         // matches bottomMenuHidden staying true after a stop.
         this.animateBottomPanel(false);
         super.stopGame();
         this.recordListShown = false;
         // A running replay ends as one that runs out, so the sticks report again.
         if (this.flightController.recordPlayFlag) this.onRecordFinished();
         this.flightController.recordPlayFlag = false;
         // Tags and images go back to start and exit, so the next presses of these buttons run 211
         // and 20.
         this.startButton.setTag(Integer.valueOf(211));
         this.backButton.setTag(Integer.valueOf(20));
         this.startButton.setBackgroundResource(R.drawable.weccan_car_joystick_button_start);
         this.backButton.setBackgroundResource(R.drawable.weccan_car_joystick_button_back);
         // Throttle and vertical value go back to their defaults and the horizontal value to zero,
         // so the next game starts from neutral sticks.
         this.throttleView.setThrottle(CommandConstants.DEFAULT_THROTTLE);
         this.directionView.setVerticalValue(CommandConstants.VERTICAL_DEFAULT);
         this.directionView.setHorizontalValue(0.0F);
         // Code 28 sets recording. Stopping while it is set ends recording and asks for a name.
         if (this.recording) {
            this.showSaveView();
         }
      }

      if (action == 26) {
         // Settings open in a new activity with the landscape flag. onResume reads the fire style
         // again when the user returns.
         Intent intent = new Intent();
         intent.setClass(this, SettingActivity.class);
         intent.putExtra("IS_LAND_SCREEN", true);
         this.startActivity(intent);
      }

      if (action == 27) {
         // The list view is built once and reused. This activity receives its select, delete and
         // close callbacks.
         if (this.recordListView == null) {
            this.recordListView = new RecordChooserView(this);
            this.recordListView.setListener(this);
         }

         this.recordListView.show(this.mainLayout);
         RecordStore.getInstance();
         // Records are reloaded from the store each time the list opens, so new saves and
         // deletions show up.
         List records = RecordStore.loadRecords(this, "RECODR_HELICOPTER");
         this.recordListView.setRecords(records);
         this.recordListShown = true;
      }

      if (action == 28) {
         if (this.recordFlashView == null) {
            // The flash indicator is built once and reused. showSaveView hides it when recording
            // ends.
            this.recordFlashView = new RecordFlashView(this);
         }

         // Code 211 runs first and leaves bottomMenuHidden true. It is forced to false below, so the
         // toggle runs its first branch again. This path also plays the button sound twice: once
         // inside 211 and once at the end.
         this.handleAction(211);
         this.recordFlashView.show(this.mainLayout);
         // The controller's recordFlag is set only after the game has started. showSaveView clears
         // it again.
         this.flightController.recordFlag = true;
         this.setJoystickEnabled(true);
         this.recording = true;
         this.recordListShown = false;
         this.saveShown = false;
         this.bottomMenuHidden = false;
         this.toggleBottomMenu();
      }

      if (action == 29) {
         // ShareHelper is set up with this activity on every press, before sharing.
         ShareHelper.init(this);
         ShareHelper.share();
      }

      if (action == 22 || action == 23) {
         this.toggleTrimer();
      }

      // While a game runs, the bottom toggles only play the click sound, so the menu position
      // cannot change in flight.
      if ((action == 24 || action == 25) && !this.gameRunning) {
         this.toggleBottomMenu();
      }

      SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
   }

   /**
    * Each call runs the branch chosen by bottomMenuHidden and flips the flag. Both branches change
    * margins, which move the views at the next layout, and start 1 s animations with fill-after,
    * which keep each view at its end offset.
    */
   public final void toggleBottomMenu() {
      if (!this.bottomMenuHidden) {
         this.bottomLeftButton.setBackgroundResource(R.drawable.joy_menuup_selector);
         this.bottomRightButton.setBackgroundResource(R.drawable.joy_menuup_selector);
         // The panel slides from 0 to 50 dp down and stays there.
         TranslateAnimation panelAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, DensityUtil.dipToPx(this, 50.0F));
         panelAnimation.setFillEnabled(true);
         panelAnimation.setFillAfter(true);
         panelAnimation.setDuration(1000L);
         this.bottomPanel.startAnimation(panelAnimation);
         // The toggle targets and bottom buttons drop from 52 dp to 3 dp above the edge, a 49 dp
         // move. The row of four moves from 2 dp to -52 dp, which places it below the bottom edge.
         this.leftToggleParams.bottomMargin = DensityUtil.dipToPx(this, 3.0F);
         this.rightToggleParams.bottomMargin = DensityUtil.dipToPx(this, 3.0F);
         this.bottomLeftParams.bottomMargin = DensityUtil.dipToPx(this, 3.0F);
         this.bottomRightParams.bottomMargin = DensityUtil.dipToPx(this, 3.0F);
         this.settingParams.bottomMargin = DensityUtil.dipToPx(this, -52.0F);
         this.replayParams.bottomMargin = DensityUtil.dipToPx(this, -52.0F);
         this.recordParams.bottomMargin = DensityUtil.dipToPx(this, -52.0F);
         this.shareParams.bottomMargin = DensityUtil.dipToPx(this, -52.0F);
         // This animation starts 50 dp above the new layout spot and ends on it, so the buttons
         // seem to glide down from about where they were. One instance is shared, so all eight
         // move together.
         TranslateAnimation buttonAnimation = new TranslateAnimation(0.0F, 0.0F, DensityUtil.dipToPx(this, -50.0F), 0.0F);
         buttonAnimation.setFillEnabled(true);
         buttonAnimation.setFillAfter(true);
         buttonAnimation.setDuration(1000L);
         this.leftToggleButton.startAnimation(buttonAnimation);
         this.rightToggleButton.startAnimation(buttonAnimation);
         this.bottomLeftButton.startAnimation(buttonAnimation);
         this.bottomRightButton.startAnimation(buttonAnimation);
         this.settingButton.startAnimation(buttonAnimation);
         this.replayButton.startAnimation(buttonAnimation);
         this.recordButton.startAnimation(buttonAnimation);
         this.shareButton.startAnimation(buttonAnimation);
         // Unless slideHpView is false, the HP view slides from 50 dp up back to its place.
         if (this.slideHpView) {
            TranslateAnimation hpAnimation = new TranslateAnimation(0.0F, 0.0F, DensityUtil.dipToPx(this, -50.0F), 0.0F);
            hpAnimation.setFillEnabled(true);
            hpAnimation.setFillAfter(true);
            hpAnimation.setDuration(1000L);
            this.hpView.startAnimation(hpAnimation);
         }

         this.bottomMenuHidden = true;
      } else {
         this.bottomLeftButton.setBackgroundResource(R.drawable.joy_menudown_selector);
         this.bottomRightButton.setBackgroundResource(R.drawable.joy_menudown_selector);
         // Reverse branch: the panel and every button start 50 dp lower and end at offset 0, all
         // with one shared animation.
         TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, DensityUtil.dipToPx(this, 50.0F), 0.0F);
         animation.setFillEnabled(true);
         animation.setFillAfter(true);
         animation.setDuration(1000L);
         this.bottomPanel.startAnimation(animation);
         this.leftToggleButton.startAnimation(animation);
         this.rightToggleButton.startAnimation(animation);
         this.bottomLeftButton.startAnimation(animation);
         this.bottomRightButton.startAnimation(animation);
         this.settingButton.startAnimation(animation);
         this.replayButton.startAnimation(animation);
         this.recordButton.startAnimation(animation);
         this.shareButton.startAnimation(animation);
         this.hpView.startAnimation(animation);
         // Margins go back to their onCreate values: 52 dp for the targets and bottom buttons, 2
         // dp for the row of four.
         this.leftToggleParams.bottomMargin = DensityUtil.dipToPx(this, 52.0F);
         this.rightToggleParams.bottomMargin = DensityUtil.dipToPx(this, 52.0F);
         this.bottomLeftParams.bottomMargin = DensityUtil.dipToPx(this, 52.0F);
         this.bottomRightParams.bottomMargin = DensityUtil.dipToPx(this, 52.0F);
         this.settingParams.bottomMargin = DensityUtil.dipToPx(this, 2.0F);
         this.replayParams.bottomMargin = DensityUtil.dipToPx(this, 2.0F);
         this.recordParams.bottomMargin = DensityUtil.dipToPx(this, 2.0F);
         this.shareParams.bottomMargin = DensityUtil.dipToPx(this, 2.0F);
         TranslateAnimation hpAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, DensityUtil.dipToPx(this, -50.0F));
         hpAnimation.setFillEnabled(true);
         hpAnimation.setFillAfter(true);
         hpAnimation.setDuration(1000L);
         // Starting a second animation on hpView replaces the animation given to it above. So the HP
         // view slides up 50 dp and stays there, instead of returning to 0.
         this.hpView.startAnimation(hpAnimation);
         this.bottomMenuHidden = false;
      }
      // The new margins take effect at the next layout, asked for here.
      this.mainLayout.requestLayout();
   }

   private void setJoystickEnabled(boolean enabled) {
      this.joystickView.joystickEnabled = enabled;
   }

   /**
    * Flips trimerVisible and runs the matching animation resource with fill-after, so the trimmer
    * stays at the animation's end. The branch that clears trimerVisible disables SoundManager, and
    * the other branch enables it.
    */
   private void toggleTrimer() {
      if (this.trimerVisible) {
         SoundManager.setEnabled(false);
         this.topLeftMenuButton.setBackgroundResource(R.drawable.joy_menudown_selector);
         this.topRightMenuButton.setBackgroundResource(R.drawable.joy_menudown_selector);
         Animation animation = AnimationUtils.loadAnimation(this, R.anim.joy_trimer_up);
         animation.setFillAfter(true);
         this.trimerView.startAnimation(animation);
         this.trimerVisible = false;
      } else {
         SoundManager.setEnabled(true);
         this.topLeftMenuButton.setBackgroundResource(R.drawable.joy_menuup_selector);
         this.topRightMenuButton.setBackgroundResource(R.drawable.joy_menuup_selector);
         Animation animation = AnimationUtils.loadAnimation(this, R.anim.joy_trimer_down);
         animation.setFillAfter(true);
         this.trimerView.startAnimation(animation);
         this.trimerVisible = true;
      }

   }

   /**
    * Moves the panel and the eight bottom views between their stopped and running offsets. Code
    * 211 calls it with true and code 21 with false.
    */
   private void animateBottomPanel(boolean show) {
      if (show) {
         // Starts from 50 dp, the offset the panel holds after toggleBottomMenu' first branch.
         // The 211 path always runs that branch just before this call. The panel drops a further
         // 25 dp and the buttons move down 20 dp. Hiding reverses both.
         TranslateAnimation panelAnimation = new TranslateAnimation(0.0F, 0.0F, DensityUtil.dipToPx(this, 50.0F), DensityUtil.dipToPx(this, 75.0F));
         panelAnimation.setFillEnabled(true);
         panelAnimation.setFillAfter(true);
         panelAnimation.setDuration(1000L);
         this.bottomPanel.startAnimation(panelAnimation);
         TranslateAnimation buttonAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, DensityUtil.dipToPx(this, 20.0F));
         buttonAnimation.setFillEnabled(true);
         buttonAnimation.setFillAfter(true);
         buttonAnimation.setDuration(1000L);
         this.leftToggleButton.startAnimation(buttonAnimation);
         this.rightToggleButton.startAnimation(buttonAnimation);
         this.bottomLeftButton.startAnimation(buttonAnimation);
         this.bottomRightButton.startAnimation(buttonAnimation);
         this.settingButton.startAnimation(buttonAnimation);
         this.replayButton.startAnimation(buttonAnimation);
         this.recordButton.startAnimation(buttonAnimation);
         this.shareButton.startAnimation(buttonAnimation);
      } else {
         // Hiding leaves the panel at 50 dp again. That matches bottomMenuHidden being true after
         // a stop, so a later bottom toggle starts from the right place.
         TranslateAnimation panelAnimation = new TranslateAnimation(0.0F, 0.0F, DensityUtil.dipToPx(this, 75.0F), DensityUtil.dipToPx(this, 50.0F));
         panelAnimation.setFillEnabled(true);
         panelAnimation.setFillAfter(true);
         panelAnimation.setDuration(1000L);
         this.bottomPanel.startAnimation(panelAnimation);
         TranslateAnimation buttonAnimation = new TranslateAnimation(0.0F, 0.0F, DensityUtil.dipToPx(this, 20.0F), 0.0F);
         buttonAnimation.setFillEnabled(true);
         buttonAnimation.setFillAfter(true);
         buttonAnimation.setDuration(1000L);
         this.leftToggleButton.startAnimation(buttonAnimation);
         this.rightToggleButton.startAnimation(buttonAnimation);
         this.bottomLeftButton.startAnimation(buttonAnimation);
         this.bottomRightButton.startAnimation(buttonAnimation);
         this.settingButton.startAnimation(buttonAnimation);
         this.replayButton.startAnimation(buttonAnimation);
         this.recordButton.startAnimation(buttonAnimation);
         this.shareButton.startAnimation(buttonAnimation);
      }

   }

   private void updateFireButton() {
      // -1 shares the image of style 1. Any other value outside 1 to 3 leaves the back button
      // image unchanged.
      switch(this.fireMode) {
      case -1:
      case 1:
         this.backButton.setBackgroundResource(R.drawable.joy_fire1_selector);
         break;
      case 2:
         this.backButton.setBackgroundResource(R.drawable.joy_fire2_selector);
         break;
      case 3:
         this.backButton.setBackgroundResource(R.drawable.joy_fire3_selector);
      }

   }

   @Override
   public final void onPanelAnimationEnd(Object data) {
   }

   @Override
   public final void onClick(Object data) {
   }

   @Override
   public void onBackPressed() {
      // Back closes one layer at a time, in the order recording, save dialog, record list. Only
      // when none of them is open does the activity finish. During recording, back ends the
      // recording and opens the save dialog instead of leaving.
      if (this.recording) {
         this.showSaveView();
      } else if (this.saveShown) {
         this.saveView.hide();
         if (this.saveView != null) {
            this.saveShown = false;
         }
      } else if (this.recordListShown) {
         if (this.recordListView != null) {
            this.recordListView.hide();
            this.recordListShown = false;
         }
      } else {
         super.onBackPressed();
         this.finish();
         System.gc();
      }
   }

   private void showSaveView() {
      // recordFlag is cleared before the dialog appears, so nothing more is recorded while a name
      // is entered. saveShown makes the next back press close the dialog.
      this.flightController.recordFlag = false;
      this.recording = false;
      this.recordListShown = false;
      this.saveShown = true;
      if (this.recordFlashView != null) {
         this.recordFlashView.hide();
      }

      // The dialog is built once and reused, and this activity receives the confirmed name.
      if (this.saveView == null) {
         this.saveView = new RecordSaveDialog(this);
         this.saveView.setListener(this);
      }

      this.saveView.show(this.mainLayout);
   }

   @Override
   public final void onLevelChanged(float value) {
      // The trimmer value goes to setTrimer unchanged and is logged on every change.
      this.flightController.setTrimer(value);
      Log.i("trimerValue", "trimerValue" + value);
   }

   @Override
   public final void onNameConfirmed(String name) {
      // On success the dialog closes and saveShown clears. On failure a toast shows the rejected
      // name, and the dialog stays open with saveShown still true, so another name can be tried or
      // back can close it.
      if (RecordStore.getInstance().saveRecord(this, "RECODR_HELICOPTER", name)) {
         Toast.makeText(this, this.getString(R.string.record_save_success), Toast.LENGTH_LONG).show();
         this.saveShown = false;
         this.saveView.hide();
      } else {
         Toast.makeText(this, name + this.getString(R.string.record_save_fail), Toast.LENGTH_LONG).show();
      }

   }

   @Override
   public final void onRecordSelected(String fileName) {
      Toast.makeText(this, this.getString(R.string.record_select) + fileName, Toast.LENGTH_SHORT).show();
      // Playback is requested from the controller before the start path below runs.
      this.flightController.playRecord(fileName);
      // recordListShown is set only so the check below hides the list, and it ends false.
      this.recordListShown = true;
      this.gameRunning = true;
      if (this.recordListShown && this.recordListView != null) {
         this.recordListView.hide();
         this.recordListShown = false;
      }

      this.handleAction(211);
      // This must follow the 211 call, because starting the game sets joystickView.touchBlocked to
      // false; in the other order the selected record would play as a normal flight.
      this.joystickView.touchBlocked = true;
   }

   @Override
   public final void onDataReceived(Map commandsMap) {
      Log.i("receivedata", commandsMap.size() + commandsMap.toString());

      // Every key is visited, but only "hitByte" is acted on. Its value must be a Float and is
      // truncated to int.
      for (String key : (Set<String>) commandsMap.keySet()) {
         if (key.equals("hitByte")) {
            int hitValue = ((Float)commandsMap.get(key)).intValue();
            Log.i("receivedata", "hitvalue==" + hitValue);
            // Hits count only while flying, so none after the game over.
            if (hitValue == 1 && !this.hitActive && this.gameRunning) {
               // Example: hitByte values 1, 1, 0, 1 take lives from 6 to 5 and then to 4. The
               // second 1 is ignored because hitActive is still set.
               --this.lives;
               this.joystickView.setStage(this.lives);
               this.hitActive = true;
               if (this.lives <= 0) {
                  // The stop runs first, so gameRunning becomes false and later hits are ignored.
                  // If a recording is active, it also opens the save dialog.
                  this.handleAction(21);
                  // A new dialog is built for each game over, laid out in code. The image gets id
                  // 110, the retry button with id 111 sits below it, and the back button sits
                  // below the retry button. RelativeLayout resolves these rules by id, so the add
                  // order below does not matter.
                  this.gameOverDialog = new Dialog(this, R.style.i777_gameover_dialog);
                  RelativeLayout dialogLayout = new RelativeLayout(this);
                  RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                  dialogLayout.setLayoutParams(dialogParams);
                  ImageView gameOverImage = new ImageView(this);
                  gameOverImage.setBackgroundResource(R.drawable.gameover);
                  RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                  imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                  gameOverImage.setLayoutParams(imageParams);
                  gameOverImage.setId(110);
                  ImageButton retryButton = new ImageButton(this);
                  retryButton.setBackgroundResource(R.drawable.gameover_tryagainbutton_selector);
                  RelativeLayout.LayoutParams retryParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                  retryParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                  retryParams.addRule(RelativeLayout.BELOW, 110);
                  retryButton.setLayoutParams(retryParams);
                  retryButton.setId(111);
                  ImageButton dialogBackButton = new ImageButton(this);
                  dialogBackButton.setBackgroundResource(R.drawable.gameover_backbutton_selector);
                  RelativeLayout.LayoutParams dialogBackParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                  dialogBackParams.addRule(RelativeLayout.BELOW, 111);
                  dialogBackParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                  dialogBackButton.setLayoutParams(dialogBackParams);
                  dialogLayout.addView(retryButton);
                  dialogLayout.addView(gameOverImage);
                  dialogLayout.addView(dialogBackButton);
                  this.gameOverDialog.setContentView(dialogLayout, dialogParams);
                  this.gameOverDialog.show();
                  // Listeners are attached after show, and both receive this activity.
                  dialogBackButton.setOnClickListener(new GameOverBackClickListener(this));
                  retryButton.setOnClickListener(new GameOverRetryClickListener(this));
               }
            }

            if (hitValue == 0 && this.hitActive) {
               this.hitActive = false;
            }

            Log.i("receivedata", "key==" + key);
         }
      }

   }

   @Override
   public final void onClose() {
      // Both branches hide the record list. Only the branch taken when recordListShown is set also
      // clears the flag.
      if (this.recordListShown) {
         if (this.recordListView != null) {
            this.recordListView.hide();
            this.recordListShown = false;
         }
      } else {
         this.recordListView.hide();
      }

   }

   @Override
   public final void onRecordFinished() {
      // Also called directly from code 21 when a replay is cut short. The handler does the
      // finishing work for message what 0.
      Message message = new Message();
      message.what = 0;
      this.handler.sendMessage(message);
   }

   @Override
   public final void onRecordStep(RecordFrame frame) {
      this.replayFrame = frame;
      Message message = new Message();
      message.what = 1;
      this.handler.sendMessage(message);
   }

   @Override
   public final void onConnectionFailed() {
      // A connection failure is only reported with a long toast; game state is left as it is.
      Toast.makeText(this, this.getResources().getString(R.string.connectionFailiure), Toast.LENGTH_LONG).show();
   }

   @Override
   public final void onRecordDelete(String name) {
      Toast.makeText(this, "删除:" + name, Toast.LENGTH_SHORT).show();
      // The store returns the records that remain, and that list replaces the shown records at
      // once.
      this.recordListView.setRecords(RecordStore.deleteRecord(this, "RECODR_HELICOPTER", name));
   }
}
