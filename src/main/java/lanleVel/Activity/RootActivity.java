/*
 * Runs the portrait start screen and in-activity game of a Bluetooth vehicle controller. It
 * manages a main menu, two sliding gate panels (top and bottom ControlPanel) and a ViewFlipper of
 * pages. A click reaches onClick, which reads an integer action from the clicked view's tag, holds
 * it back while a record overlay is open, and otherwise passes it to onMenuSelected. That method
 * slides the gates, queues delayed Handler tasks that add or hide pages, launches the joystick or
 * motion activity for the chosen mode and device type, and drives recording, saving and replay
 * through FlightController. onPanelAnimationEnd runs when a gate finishes sliding: it either
 * clears every page or steps the flipper one way, chosen by enteringGame and each gate's
 * pendingToggle. The boolean fields are state shared by these callbacks, and replay events reach
 * messageHandler as messages rather than changing views directly.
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import lanleVel.callback.ClickHandler;
import lanleVel.ui.AboutView;
import lanleVel.ui.BluetoothPanel;
import lanleVel.ui.ConnectionListener;
import lanleVel.ui.ControlListener;
import lanleVel.ui.ControlView;
import lanleVel.ui.HelpListPanel;
import lanleVel.ui.HelpPanel;
import lanleVel.ui.HelpView;
import lanleVel.ui.CarMotionHelpView;
import lanleVel.ui.CarJoystickHelpView;
import lanleVel.ui.MenuPanel;
import lanleVel.ui.OptionsView;
import lanleVel.ui.StatusView;
import lanleVel.ui.VehicleChooserView;
import lanleVel.util.ActivityTracker;
import lanleVel.util.RecordFrame;
import lanleVel.util.DeviceInfo;
import lanleVel.util.Prefs;
import lanleVel.util.RecordStore;
import lanleVel.util.ScreenMetrics;
import lanleVel.util.ShareHelper;
import lanleVel.util.SoundPlayer;
import lanleVel.view.BlankView;
import lanleVel.view.ControlPanel;
import lanleVel.view.GameView;
import lanleVel.view.I735ControlView;
import lanleVel.view.MainMenuView;
import lanleVel.view.MediaView;
import lanleVel.view.RecordActionListener;
import lanleVel.view.RecordChooserView;
import lanleVel.view.RecordFlashView;
import lanleVel.view.RecordNameListener;
import lanleVel.view.RecordSaveDialog;
import lanleVel.view.RotorListener;

import com.icess.Activity.R;
import com.velrotro.GameActivity;
import com.velrotro.core.ActivityMonitor;
import com.velrotro.core.Session;

import java.util.List;

/**
 * One instance serves as the listener for every view and controller it creates, so the gates, the
 * flipper pages and FlightController all call back into the methods below. The GameActivity base
 * supplies initGame, startSensor, onTilt and the motionListener field used here.
 */
public class RootActivity extends GameActivity implements RecordPlayerListener, ClickHandler, ConnectionListener, ControlListener, RecordNameListener, RotorListener, RecordActionListener {
    /**
     * Static, so it outlives this activity instance. It is set only on a connection, and
     * action 14 reads it to decide whether the bottom gate stays visible.
     */
    private static boolean deviceMatched;
    /**
     * The in-activity game page, used only in mode 1. Action 13 rebuilds it for the current device
     * type. It is set to null whenever pages from index 2 on are removed or the flipper is
     * cleared, so actions 19 to 25 and onTilt depend on action 13 having run first.
     */
    ControlView helicopterView;
    /**
     * Receives what 1 for each replayed frame and what 0 when playback ends. onCreate assigns it
     * last, before any record can play.
     */
    Handler messageHandler;
    /**
     * onMenuSelected returns at once unless this menu reports isOpen(), so every action, including
     * those sent by onConnected and onBackPressed, depends on it.
     */
    MainMenuView menuView;
    /**
     * The two gates always slide as a pair. onCreate builds them with the same arguments except
     * for the third one, -1 here and 1 for the bottom gate.
     */
    ControlPanel topGateView;
    ControlPanel bottomGateView;
    /**
     * Created in onCreate and also installed as the base class's motionListener. It holds the
     * flags and rotor value that recording, replay and the joystick callbacks write.
     */
    public FlightController flightController;
    /**
     * Pages are stepped through by index. Clean-up keeps only the first two children, and
     * onBackPressed maps the displayed index to a back action.
     */
    ViewFlipper contentFlipper;
    VehicleChooserView vehicleChooserView;
    BluetoothPanel bluetoothPanel;
    MenuPanel menuPanel;
    ScreenMetrics screenMetrics;
    HelpPanel helpPanel;
    OptionsView optionsView;
    AboutView aboutView;
    HelpListPanel helpListPanel;
    CarJoystickHelpView carJoystickHelpView;
    CarMotionHelpView carMotionHelpView;
    HelpView helpView;
    /**
     * Overwritten by each onRecordStep call, so it only ever holds the newest replay frame.
     */
    RecordFrame replayFrame;
    StatusView statusView;
    RelativeLayout recordLayout;
    RecordFlashView recordFlashView;
    RecordSaveDialog saveView;
    RecordChooserView recordListView;
    /**
     * Read by onPanelAnimationEnd to pick the direction of a flipper step: true after action 13
     * (forward to the game page), false after tryStartGame (back).
     */
    boolean enteringGame = true;
    /**
     * True between a connection and the next disconnect. Action 17 only leaves the search
     * page while this is set.
     */
    boolean bluetoothConnected = false;
    /**
     * True while the main menu is showing. The first switch in onMenuSelected runs only while it
     * is set, and onBackPressed leaves the activity only while it is set.
     */
    boolean menuShown = true;
    /**
     * recordMode, listMode and saveMode choose what action 20 and a back press on page 3 do,
     * checked in that order: recordMode, then saveMode, then listMode.
     */
    boolean recordMode = false;
    boolean listMode = false;
    boolean saveMode = false;
    private AbsoluteLayout.LayoutParams topGateParams;
    private AbsoluteLayout.LayoutParams bottomGateParams;
    /**
     * True between onRotorTouchDown and onRotorTouchUp. onTilt only takes fresh readings while this is
     * set.
     */
    private boolean touchActive;
    /**
     * lastTouchX, lastTouchY and lastTouchZ hold the last tilt reading taken while the rotor was
     * touched. They start at 0 and are replayed to the base class after release.
     */
    private float lastTouchX;
    private float lastTouchY;
    private float lastTouchZ;
    /**
     * The default display from onCreate, passed to both ControlPanel gates.
     */
    private Display display;
    /**
     * Set by onStateChanged and cleared by stop (action 21). While it is set, actions 24 and 25
     * do nothing.
     */
    private boolean locked;
    /**
     * The bottom gate's layout. Actions 12, 14, 18, 181, 1102, 1111 and 1112 switch it between
     * visible and invisible.
     */
    private RelativeLayout bottomGate;

    /**
     * go back to previous screen
     */
    private void goBack() {
        // Steps back with the right-push pair of animations, the mirror of the left-push pair used
        // for forward steps.
        Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
        Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
        contentFlipper.setInAnimation(inAnim);
        contentFlipper.setOutAnimation(outAnim);
        contentFlipper.showPrevious();
        // Drops every page after the first two. For example, with 4 children removeViews(2, 2)
        // removes indices 2 and 3. The fields that point at pages living there are nulled so that
        // later actions build them again.
        if (contentFlipper.getChildCount() > 2) {
            contentFlipper.removeViews(2, contentFlipper.getChildCount() - 2);
            statusView = null;
            menuPanel = null;
            helicopterView = null;
        }
        SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
    }

    /**
     * Closes an open help sub page; returns true if none is open.
     */
    private boolean isIdle() {
        // Starts false, so the caller keeps waiting while a removal task is pending.
        boolean result = false;
        SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
        // Only the first open sub page, in the order helpView, helpListPanel, carJoystickHelpView,
        // carMotionHelpView, gets a removal task per call. The task runs 200 ms later, so the field is
        // still set when this returns false.
        if (helpView != null) {
            Handler handler = new Handler();
            handler.postDelayed(new RemoveHelpViewTask(this), 200);
        } else if (helpListPanel != null) {
            Handler handler = new Handler();
            handler.postDelayed(new RemoveHelpListPanelTask(this), 200);
        } else if (carJoystickHelpView != null) {
            Handler handler = new Handler();
            handler.postDelayed(new RemoveCarJoystickHelpViewTask(this), 200);
        } else if (carMotionHelpView != null) {
            Handler handler = new Handler();
            handler.postDelayed(new RemoveCarMotionHelpViewTask(this), 200);
        } else {
            // No sub page is open. Only in this case does the caller (actions 7 to 10) go on to
            // hide the help page itself.
            result = true;
        }
        return result;
    }

    /**
     * Try hide two game panel.
     */
    private void tryStartGame() {
        // Does nothing unless both gates have finished their slide and the joystick is active,
        // which also requires the game page from action 13 to exist.
        if (topGateView.idle && bottomGateView.idle && helicopterView.joystick.active) {
            // If the bottom gate is hidden, the helicopter is flying or the joystick is still moving,
            // this call only undoes those states. The game starts on a later call.
            if (!bottomGateView.toolsHidden || helicopterView.flying || !helicopterView.joystick.idle) {
                if (!bottomGateView.toolsHidden) {
                    bottomGateView.togglePanel();
                }
                if (helicopterView.flying) {
                    helicopterView.restore();
                }
                if (!helicopterView.joystick.idle) {
                    helicopterView.joystick.stopMove();
                }
            } else {
                final int delay = 900;
                Handler handler = new Handler();
                // The overlay is shown 900 ms later, after the gates have slid.
                handler.postDelayed(new ShowOverlayTask(this), delay);
                // The joystick is detached before the gates slide. Action 13 reattaches it when
                // the game page is entered again.
                helicopterView.detachJoystick();
                // With enteringGame false and pendingToggle set, onPanelAnimationEnd steps the
                // flipper back rather than forward.
                enteringGame = false;
                topGateView.pendingToggle = true;
                bottomGateView.pendingToggle = true;
                topGateView.slide();
                bottomGateView.slide();
                // wide and toggled are reset to false, the reverse of what action 13 sets, so the
                // next slide closes the gates.
                topGateView.wide = false;
                bottomGateView.wide = false;
                topGateView.toggled = false;
                bottomGateView.toggled = false;

                topGateView.setPanelVisible(false);
                bottomGateView.setPanelVisible(false);
                // Re-enables the half-play button that action 13 made unclickable while entering
                // the game.
                menuPanel.halfPlayButton.setClickable(true);
                // The sensor is unlocked before startSensor, so tilt readings flow again after
                // leaving the game page.
                setSensorLocked(false);
                startSensor();
            }
        }
    }

    private void showSaveView() {
        // Clearing recordFlag first stops FlightController from recording before the dialog
        // appears. The mode flags are then set so that only saveMode is true.
        flightController.recordFlag = false;
        recordMode = false;
        listMode = false;
        saveMode = true;
        if (recordFlashView != null) {
            recordFlashView.hide();
        }
        helicopterView.removeView(recordFlashView);
        recordFlashView.deactivate();
        // The dialog is built once and reused. Its listener is this activity, so confirming a name
        // calls onNameConfirmed.
        if (saveView == null) {
            saveView = new RecordSaveDialog(this);
            saveView.setListener(this);
        }
        this.saveView.show(this.recordLayout);
        // Brought to the front so it draws above the record list, which shares recordLayout.
        this.recordLayout.bringChildToFront(saveView);
    }

    @Override
    public final void onConnected() {
        // BluetoothPanel.matched decides the next step. A matched device opens the mode screen
        // (1111 in mode 1, 1102 in mode 0; both reach the same case). That only happens if
        // menuView is open, because onMenuSelected returns otherwise.
        bluetoothConnected = true;
        if (BluetoothPanel.matched) {
            deviceMatched = true;
            if (DeviceInfo.getMode() == 1) {
                onMenuSelected(1111);
            } else if (DeviceInfo.getMode() == 0) {
                onMenuSelected(1102);
            }
        } else {
            // For an unmatched device the refresh button becomes a skip button. skipMode then
            // switches onBackPressed to its other page map, and action 14 hides the bottom gate
            // while deviceMatched is false.
            deviceMatched = false;
            bluetoothPanel.skipMode = true;
            bluetoothPanel.refreshButton.setBackgroundResource(R.drawable.bluetooth_skip_selector);
        }
    }

    @Override
    public final void onTilt(float x, float y, float z) {
        // While the rotor is touched, live readings go to the base class and are stored. After
        // release, each call sends the stored reading instead. For example, a touch that ends at
        // (2, 3, 9) keeps sending (2, 3, 9) however the device tilts afterwards.
        if (touchActive) {
            super.onTilt(x, y, z);
            // With the record list open, the heading shown on helicopterView is not updated,
            // though the base class still receives readings.
            if (!listMode) {
                int direction = flightController.computeDirection(x, y);
                helicopterView.setHelicopterDirection(direction);
                lastTouchX = x;
                lastTouchY = y;
                lastTouchZ = z;
            }
        } else {
            super.onTilt(lastTouchX, lastTouchY, lastTouchZ);
            if (!listMode) {
                int direction = flightController.computeDirection(lastTouchX, lastTouchY);
                helicopterView.setHelicopterDirection(direction);
            }
        }
    }

    /**
     * Three switch statements run one after another on the same action. Cases 1 to 4 are in the
     * first, 7 to 10 and 88 in the second, and every other action in the third.
     */
    public final void onMenuSelected(int userAction) {
        if (!menuView.isOpen()) {
            return;
        }
        // While menuShown is set, any action reaching here slides both gates and clears menuShown,
        // even one that only the third switch handles, such as 1111 from onConnected.
        if (menuShown) {
            switch (userAction) {
                case 1: // vehicle chooser
                    // Each menu page is built once and reused. It is shown by a task after 500 ms
                    // for the chooser and 400 ms for the others, giving the gates time to start
                    // sliding.
                    if (vehicleChooserView == null) {
                        vehicleChooserView = new VehicleChooserView(this, contentFlipper, this);
                    }
                    new Handler().postDelayed(new ShowChooserPageTask(this), 500);
                    break;
                case 2: // options
                    if (optionsView == null) {
                        optionsView = new OptionsView(this, contentFlipper, this, screenMetrics);
                    }
                    new Handler().postDelayed(new ShowOptionsPageTask(this), 400);
                    break;
                case 3: // help
                    if (helpPanel == null) {
                        helpPanel = new HelpPanel(this, contentFlipper, this, screenMetrics);
                    }
                    new Handler().postDelayed(new ShowHelpPageTask(this), 400);
                    break;
                case 4: // about
                    if (aboutView == null) {
                        aboutView = new AboutView(this, contentFlipper, this);
                    }
                    new Handler().postDelayed(new ShowAboutPageTask(this), 400);
                    break;
                default:
                    break;
            }
            topGateView.slide();
            bottomGateView.slide();
            menuShown = false;
        }
        switch (userAction) {
            case 7: // back to the main menu
            case 8:
            case 9:
            case 10: {
                // Each page that exists gets a hide task 200 ms later. The chooser's task is
                // queued before the help check below, so it runs even when that check breaks out
                // early.
                if (vehicleChooserView != null) {
                    Handler handler = new Handler();
                    handler.postDelayed(new HideChooserPageTask(this), 200);
                }
                if (helpPanel != null) {
                    // If a help sub page is open, isIdle queues its removal and break leaves this
                    // switch before the menu reopens. The first back therefore only closes the sub
                    // page, and a later back, once the task has run, returns to the main menu.
                    if (!isIdle())
                    {
                        break;
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(new HideHelpPageTask(this), 200);
                }
                if (aboutView != null) {
                    Handler handler = new Handler();
                    handler.postDelayed(new HideAboutPageTask(this), 200);
                }
                if (optionsView != null) {
                    Handler handler = new Handler();
                    handler.postDelayed(new HideOptionsPageTask(this), 200);
                }

                // Reopens the main menu by toggling it and sliding both gates back.
                menuShown = true;
                menuView.toggleMenu();
                topGateView.slide();
                bottomGateView.slide();
                SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
            }
            break;
            case 88: // close the open help sub page
            {
                isIdle();
                break;
            }
            default:
                break;
        }
        switch (userAction) {
            case 11: { // bluetooth screen
                // Actions 11 and 1101 differ only here: 11 calls DeviceInfo.setMode and 1101 calls
                // DeviceInfo.resetMode before the same Bluetooth screen appears. An existing panel
                // has its skip state undone.
                DeviceInfo.setMode();
                if (bluetoothPanel == null) {
                    bluetoothPanel = new BluetoothPanel(this, contentFlipper, this, this.screenMetrics, this);
                } else {
                    bluetoothPanel.refreshButton.setBackgroundResource(R.drawable.bluetooth_refresh_selector);
                    bluetoothPanel.skipMode = false;
                }
                // Steps forward only if a page follows the displayed one, so a repeated action
                // does not run past the last page.
                if (contentFlipper.getDisplayedChild() < contentFlipper.getChildCount() - 1) {
                    Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
                    Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
                    contentFlipper.setInAnimation(inAnim);
                    contentFlipper.setOutAnimation(outAnim);
                    contentFlipper.showNext();
                }
                SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
            }
            break;
            case 12: { // start the joystick screen of the selected model
                // Launches a separate activity chosen by mode and device type. In mode 0, types 0
                // and 2 to 6 share CarJoystickActivity, 1 and 8 have fighting screens, 7 has its
                // own, and any other type starts nothing.
                this.bottomGate.setVisibility(View.VISIBLE);
                if (DeviceInfo.getMode() == 0) {
                    switch (DeviceInfo.getDeviceType()) {
                        case 2: {
                            Intent intent = new Intent(this, CarJoystickActivity.class);
                            startActivity(intent);
                        }
                        break;
                        case 0: {
                            Intent intent = new Intent(this, CarJoystickActivity.class);
                            startActivity(intent);
                        }
                        break;
                        case 1: {
                            Intent intent = new Intent();
                            intent.setClass(this, CarJoystickFighting.class);
                            startActivity(intent);
                        }
                        break;
                        case 3: {
                            Intent intent = new Intent(this, CarJoystickActivity.class);
                            startActivity(intent);
                        }
                        break;
                        case 4: {
                            Intent intent = new Intent(this, CarJoystickActivity.class);
                            startActivity(intent);
                        }
                        break;
                        case 5: {
                            Intent intent = new Intent(this, CarJoystickActivity.class);
                            startActivity(intent);
                        }
                        break;
                        case 6: {
                            Intent intent = new Intent(this, CarJoystickActivity.class);
                            startActivity(intent);
                        }
                        break;
                        case 8: {
                            Intent intent = new Intent();
                            intent.setClass(this, TankJoystickFighting.class);
                            startActivity(intent);
                        }
                        break;
                        case 7: {
                            Intent intent = new Intent(this, CarJoystickPIS600Activity.class);
                            startActivity(intent);
                        }
                        break;

                    }
                } else if (DeviceInfo.getMode() == 1) {

                    ActivityTracker.trackScreen("/JoystickActivity");
                    // In mode 1, types 9 and 11 share JoystickI737Activity and any type outside 9
                    // to 14 gets JoystickActivity. Types 10 to 14 also call System.gc after
                    // starting.
                    switch (DeviceInfo.getDeviceType()) {
                        case 9: {
                            Intent intent = new Intent(this, JoystickI737Activity.class);
                            startActivity(intent);
                        }
                        break;
                        case 10: {
                            Intent intent = new Intent(this, JoystickI735Activity.class);
                            startActivity(intent);
                            System.gc();
                        }
                        break;
                        case 11: {
                            Intent intent = new Intent(this, JoystickI737Activity.class);
                            startActivity(intent);
                            System.gc();
                        }
                        break;
                        case 12: {
                            Intent intent = new Intent(this, JoystickI767Activity.class);
                            startActivity(intent);
                            System.gc();
                        }
                        break;

                        case 13: {
                            Intent intent = new Intent(this, JoystickI777Activity.class);
                            startActivity(intent);
                            System.gc();
                        }
                        break;
                        case 14: {
                            Intent intent = new Intent(this, JoystickI787Activity.class);
                            startActivity(intent);
                            System.gc();
                        }
                        break;
                        default:
                            startActivity(new Intent(this, JoystickActivity.class));
                    }
                }
            }
            break;
            case 13: { // start the motion screen of the selected model
                // Mode 0 uses the same type-to-screen mapping as action 12, but with the motion
                // activities. Mode 1 builds the game page inside this activity instead of starting
                // one.
                if (DeviceInfo.getMode() == 0) {
                    switch (DeviceInfo.getDeviceType()) {
                        case 2: {
                            Intent intent = new Intent();
                            intent.setClass(this, CarMotionActivity.class);
                            startActivity(intent);
                        }
                        break;
                        case 0: {
                            Intent intent = new Intent();
                            intent.setClass(this, CarMotionActivity.class);
                            startActivity(intent);
                        }
                        break;
                        case 1: {
                            Intent intent = new Intent();
                            intent.setClass(this, CarMotionFighting.class);
                            startActivity(intent);
                        }
                        break;
                        case 3: {
                            Intent intent = new Intent();
                            intent.setClass(this, CarMotionActivity.class);
                            startActivity(intent);
                        }
                        break;
                        case 4: {
                            Intent intent = new Intent();
                            intent.setClass(this, CarMotionActivity.class);
                            startActivity(intent);
                        }
                        break;
                        case 5: {
                            Intent intent = new Intent();
                            intent.setClass(this, CarMotionActivity.class);
                            startActivity(intent);
                        }
                        break;
                        case 6: {
                            Intent intent = new Intent();
                            intent.setClass(this, CarMotionActivity.class);
                            startActivity(intent);
                        }
                        break;
                        case 8: {
                            Intent intent = new Intent();
                            intent.setClass(this, TankMotionFighting.class);
                            startActivity(intent);
                        }
                        break;
                        case 7: {
                            Intent intent = new Intent();
                            intent.setClass(this, CarMotionPIS600Activity.class);
                            startActivity(intent);
                        }
                        break;
                    }
                } else if (DeviceInfo.getMode() == 1) {
                    // Any existing game page is removed first so the new one matches the current
                    // device type. The null check below therefore always passes.
                    if (helicopterView != null) {
                        contentFlipper.removeView(helicopterView);
                        helicopterView = null;
                    }
                    if (helicopterView == null) {
                        // Each device type picks a view class and a protocol name. Types 11, 13
                        // and any unlisted type load the same protocol, and types 9 and 12 share
                        // another.
                        switch (DeviceInfo.getDeviceType()) {
                            case 14: {
                                helicopterView = new MediaView(this, contentFlipper, this, flightController);
                                flightController.loadProtocol("WECCAN_Helicopter_i787");
                            }
                            break;
                            case 13: {
                                helicopterView = new GameView(this, contentFlipper, this, flightController);
                                flightController.loadProtocol("WECCAN_Helicopter_i737");
                            }
                            break;
                            case 12: {
                                helicopterView = new BlankView(this, contentFlipper, this);
                                flightController.loadProtocol("WECCAN_Helicopter_CHP");
                            }
                            break;
                            case 11: {
                                helicopterView = new ControlView(this, contentFlipper, this);
                                flightController.loadProtocol("WECCAN_Helicopter_i737");
                            }
                            break;
                            case 10: {
                                helicopterView = new I735ControlView(this, contentFlipper, this, flightController);
                                flightController.loadProtocol("WECCAN_Helicopter_i735");
                            }
                            break;
                            case 9: {
                                helicopterView = new ControlView(this, contentFlipper, this);
                                flightController.loadProtocol("WECCAN_Helicopter_CHP");
                            }
                            break;
                            default: {
                                helicopterView = new ControlView(this, contentFlipper, this);
                                flightController.loadProtocol("WECCAN_Helicopter_i737");
                            }
                            break;
                        }
                        // The new page reports back through this activity, and the bottom gate is
                        // linked to it so it can toggle the page's tools.
                        helicopterView.setListener(this, this);
                        bottomGateView.attachControlView(helicopterView);
                    }

                    Handler handler = new Handler();
                    // Hides the overlay 600 ms later.
                    handler.postDelayed(new HideOverlayTask(this), 600);

                    if (userAction == 13) {
                        enteringGame = true;
                        // Setting enteringGame to true makes the end of the slide move the flipper
                        // forward to the game page.
                        bottomGateView.wide = true;
                        topGateView.wide = true;
                        // Tools are shown on entry. tryStartGame later uses toolsHidden to decide
                        // whether the panel must be toggled before the game can be left.
                        bottomGateView.toolsHidden = false;
                        if (helicopterView.joystick != null) {
                            // Entering uses a slow 800 ms joystick move, against 300 ms for
                            // actions 22 and 23. A joystick detached by tryStartGame is reattached
                            // before its position is toggled.
                            helicopterView.joystick.duration = 800;
                            if (helicopterView.joystick.detached) {
                                helicopterView.reattachJoystick();
                            }
                            helicopterView.joystick.togglePosition();
                        }
                        bottomGateView.reset();
                        // Stays unclickable until tryStartGame re-enables it, so the half-play
                        // button cannot act during the entry animation.
                        menuPanel.halfPlayButton.setClickable(false);
                        final int delay = 1400;
                        Handler animationHandler = new Handler();
                        // StartBackgroundAnimationTask runs 1400 ms later, after the 800 ms
                        // joystick move has ended.
                        animationHandler.postDelayed(new StartBackgroundAnimationTask(this), delay);
                    }
                    // pendingToggle sends onPanelAnimationEnd to its flipper-step branch instead
                    // of the branch that clears every page.
                    topGateView.pendingToggle = true;
                    bottomGateView.pendingToggle = true;
                    topGateView.toggled = true;
                    bottomGateView.toggled = true;

                    topGateView.slide();
                    bottomGateView.slide();
                }
            }
            break;
            case 14: { // back from the mode screen
                SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
                Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
                Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
                contentFlipper.setInAnimation(inAnim);
                contentFlipper.setOutAnimation(outAnim);
                contentFlipper.showPrevious();
                // Later pages are dropped unless the status page leads to this screen. A toy lost
                // here turns on skip mode, and Skip then opens a status page of its own.
                if (statusView == null && contentFlipper.getChildCount() > 2) {
                    contentFlipper.removeViews(2, contentFlipper.getChildCount() - 2);
                    statusView = null;
                    menuPanel = null;
                    helicopterView = null;
                }
                // Reads the static deviceMatched from the last onConnected, so the bottom gate
                // stays hidden after a skipped, unmatched connection.
                if (deviceMatched) {
                    this.bottomGate.setVisibility(View.VISIBLE);
                } else {
                    this.bottomGate.setVisibility(View.INVISIBLE);
                }
            }
            break;
            case 17: { // leave the bluetooth search
                if (bluetoothConnected) {
                    bluetoothPanel.hideSearching();
                    Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
                    Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
                    contentFlipper.setInAnimation(inAnim);
                    contentFlipper.setOutAnimation(outAnim);
                    contentFlipper.showNext();
                }
            }
            break;
            case 18: { // back from the bluetooth screen
                // The bottom gate is made visible again. goBack is only attempted when the flipper
                // has pages, and it plays the click sound itself.
                this.bottomGate.setVisibility(View.VISIBLE);
                if (contentFlipper.getChildCount() > 0) {
                    bluetoothPanel.hideSearching();
                    goBack();
                }
            }
            break;
            case 19: { // start flying
                // Back stays disabled from here until action 21 or a landing reported to
                // onStateChanged re-enables it.
                helicopterView.activate();
                topGateView.backButton.setClickable(false);
                SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
            }
            break;
            case 20: { // leave the record views or the game
                // In record mode the first press ends recording and opens the save dialog. In save
                // mode it closes the dialog and restores the game view. Otherwise any open record
                // list is closed and the game page is left.
                if (recordMode) {
                    showSaveView();
                } else if (saveMode) {
                    if (saveView != null) {
                        this.saveView.hide();
                        saveMode = false;
                        helicopterView.restore();
                    }
                } else {
                    if (listMode && recordListView != null) {
                        recordListView.hide();
                        listMode = false;
                    }
                    tryStartGame();
                    SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
                }
            }
            break;
            case 21: { // stop flying
                // Stopping also clears the lock.
                locked = false;
                // Stopping during a recording also opens the save dialog.
                if (recordMode) {
                    showSaveView();
                }
                // The view is restored and recordPlayFlag is cleared, ending any replay, only when
                // both gates have finished their slide and the joystick is active.
                if (topGateView.idle && bottomGateView.idle && helicopterView.joystick.active) {
                    helicopterView.restore();
                    flightController.recordPlayFlag = false;
                }
                topGateView.backButton.setClickable(true);
                SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
            }
            break;
            case 22:
            case 23: {
                // Toggles the joystick with a 300 ms move, but only when both gates are idle and
                // the joystick is active.
                if (topGateView.idle && bottomGateView.idle && helicopterView.joystick.active) {
                    SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
                    helicopterView.joystick.duration = 300;
                    helicopterView.toggleJoystick();
                }
            }
            break;
            case 24:
            case 25: {
                // The bottom panel toggles with a 300 ms animation, but not while locked, which
                // onStateChanged sets while the game view reports flying.
                if (!locked && topGateView.idle && bottomGateView.idle && helicopterView.joystick.active) {
                    SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
                    bottomGateView.duration = 300;
                    bottomGateView.togglePanel();
                }
            }
            break;
            case 26: { // settings
                Intent intent = new Intent();
                intent.setClass(this, SettingActivity.class);
                // Passes false for landscape, matching the portrait orientation given to initGame.
                intent.putExtra("IS_LAND_SCREEN", false);
                startActivity(intent);
                SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
            }
            break;
            case 27: { // record list
                // The list view is built once, but its records are reloaded from storage each time
                // it opens. Setting listMode stops onTilt from changing the shown heading.
                if (recordListView == null) {
                    recordListView = new RecordChooserView(this);
                    recordListView.setListener(this);
                }
                recordListView.show(recordLayout);
                // onNameConfirmed saves under the same key; the two keys must match.
                List recordList = RecordStore.loadRecords(this, "RECODR_HELICOPTER");
                recordListView.setRecords(recordList);
                listMode = true;
                SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
            }
            break;
            case 28: { // start recording
                // The flash indicator is built once and shown over the game page. While it is
                // visible, onClick forwards only actions 20 to 23.
                if (recordFlashView == null) {
                    recordFlashView = new RecordFlashView(this);
                }
                recordFlashView.show(helicopterView);
                this.recordMode = true;
                this.listMode = false;
                this.saveMode = false;
                // Order matters here: tryStartGame runs first, then activate, and the
                // controller starts recording last.
                tryStartGame();
                helicopterView.activate();
                flightController.recordFlag = true;
                SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
            }
            break;
            case 29: { // share
                // The share helper is initialized with this activity right before each share.
                ShareHelper.init(this);
                ShareHelper.share();
                SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
            }
            break;
            case 31: {
                // Actions 31 to 34 build a new sub page on every call and step the flipper to it.
                // isIdle later queues its removal, checking for sub pages in a fixed order.
                helpView = new HelpView(this, contentFlipper, this);
                contentFlipper.showNext();
            }
            break;
            case 32: {
                this.helpListPanel = new HelpListPanel(this, contentFlipper, this, this.screenMetrics);
                contentFlipper.showNext();
            }
            break;
            case 33: {
                carJoystickHelpView = new CarJoystickHelpView(this, contentFlipper, this, this.screenMetrics);
                contentFlipper.showNext();
            }
            break;
            case 34: {
                carMotionHelpView = new CarMotionHelpView(this, contentFlipper, this);
                contentFlipper.showNext();
            }
            break;
            case 181: { // status screen
                if (statusView == null)
                {
                    // The status page is shown and the flipper steps forward if a page follows.
                    // The bottom gate is hidden, and action 14 keeps later pages while statusView
                    // is set.
                    statusView = new StatusView(this, contentFlipper, this);
                }
                statusView = new StatusView(this, contentFlipper, this);
                statusView.show();
                if (contentFlipper.getDisplayedChild() < contentFlipper.getChildCount() - 1) {
                    Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
                    Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
                    contentFlipper.setInAnimation(inAnim);
                    contentFlipper.setOutAnimation(outAnim);
                    contentFlipper.showNext();
                }
                this.bottomGate.setVisibility(View.INVISIBLE);
            }
            break;
            case 1101: { // bluetooth screen
                DeviceInfo.resetMode();
                if (bluetoothPanel == null) {
                    bluetoothPanel = new BluetoothPanel(this, contentFlipper, this, this.screenMetrics, this);
                } else {
                    bluetoothPanel.refreshButton.setBackgroundResource(R.drawable.bluetooth_refresh_selector);
                    bluetoothPanel.skipMode = false;
                }
                if (contentFlipper.getDisplayedChild() < contentFlipper.getChildCount() - 1) {
                    Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
                    Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
                    contentFlipper.setInAnimation(inAnim);
                    contentFlipper.setOutAnimation(outAnim);
                    contentFlipper.showNext();
                }
                SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
            }
            break;
            case 1102:
            case 1111: { // mode screen
                // The mode screen is built once. Unlike actions 11 and 181, it steps forward
                // without first checking that a next page exists.
                bottomGate.setVisibility(View.VISIBLE);
                if (menuPanel == null) {
                    menuPanel = new MenuPanel(this, contentFlipper, this);
                }
                Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
                Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
                contentFlipper.setInAnimation(inAnim);
                contentFlipper.setOutAnimation(outAnim);
                contentFlipper.showNext();
                SoundPlayer.getInstance(this).playSound(SoundPlayer.clickSoundId);
            }
            break;
            case 1112: {
                // Goes back one page with the bottom gate made visible again.
                this.bottomGate.setVisibility(View.VISIBLE);
                goBack();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public final void onRecordStep(RecordFrame frame) {
        // The frame is stored for the message handler to read. Only what 1 is posted, so the view
        // update happens when messageHandler processes it.
        replayFrame = frame;
        // Record steps and the end of playback go to messageHandler, as what 1 and what 0
        // respectively, instead of touching views here.
        Message message = new Message();
        message.what = 1;
        messageHandler.sendMessage(message);
    }

    @Override
    public final void onClick(Object sender) {
        // The view's tag must be an Integer. A missing tag fails when unboxed, and a tag of
        // another type fails the cast.
        int userAction = (Integer) ((View) sender).getTag();
        // Overlays are checked in order: record list, save dialog, recording flash. While the list
        // or the save dialog is visible, no action is forwarded. Actions 27 and 28 respectively
        // are dropped without a toast, and every other action shows one.
        if (recordListView != null && recordListView.getVisibility() == View.VISIBLE) {
            if (userAction != 27) {
                Toast.makeText(this, "Please Close RECORD LIST First", Toast.LENGTH_SHORT).show();
            }
        } else if (saveView != null && saveView.getVisibility() == View.VISIBLE) {
            if (userAction != 28) {
                Toast.makeText(this, "Please Close SAVE YOUR RECORD First", Toast.LENGTH_SHORT).show();
            }
        } else if (recordFlashView != null && recordFlashView.getVisibility() == View.VISIBLE) {
            // During a recording only actions 20, 21, 22 and 23 pass through, so the user can
            // leave, stop, or toggle the joystick.
            if (userAction != 20 && userAction != 21 && userAction != 22 && userAction != 23) {
                Toast.makeText(this, "RECORD Not Finished Yet", Toast.LENGTH_SHORT).show();
            } else {
                onMenuSelected(userAction);
            }
        } else {
            onMenuSelected(userAction);
        }
    }

    @Override
    public final void onNameConfirmed(String name) {
        Log.i("record", "record name: " + name);
        RecordStore recordStore = RecordStore.getInstance();
        // Saved under the same key that action 27 loads and onRecordDelete deletes from.
        boolean result = recordStore.saveRecord(this, "RECODR_HELICOPTER", name);
        if (result) {
            // On success the keyboard is hidden and save mode ends. On failure the dialog stays
            // open and the toast starts with the rejected name, so another name can be tried.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Toast.makeText(this, getString(R.string.record_save_success), Toast.LENGTH_LONG).show();
            saveMode = false;
            this.saveView.hide();
        } else {
            Toast.makeText(this, name + getString(R.string.record_save_fail), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onStateChanged(boolean flying) {
        // locked follows the flying state, so actions 24 and 25 are ignored while flying.
        locked = flying;
        // While the game view is flying, the sensor and the send loop run.
        // Landing stops the loop with a rest frame and re-enables back.
        if (flying) {
            super.startSensor();
            flightController.start();
        } else {
            flightController.stop();
            topGateView.backButton.setClickable(true);
        }
    }

    @Override
    public final void onDisconnected() {
        // Only the flag changes. Pages already on the flipper stay, but action 17 no longer leaves
        // the search page.
        bluetoothConnected = false;
    }

    @Override
    public final void onJoystickValueChanged(int value) {
        // The joystick value goes to the controller unscaled, unlike onLevelChanged, which scales
        // it for model 10.
        flightController.rotorValue = value;
    }

    @Override
    public final void onPanelAnimationEnd(Object layout) {
        // Called once for each gate, so a normal slide of both gates arrives here twice.
        if ((layout instanceof ControlPanel)) {
            ControlPanel gate = (ControlPanel) layout;
            // A collapsed gate with no pending toggle means a full reset: every page is removed
            // and every page field nulled, so the next menu action builds its pages again.
            if (!gate.expanded && !gate.pendingToggle) {
                contentFlipper.removeAllViews();
                if (vehicleChooserView != null) {
                    vehicleChooserView = null;
                }
                if (statusView != null) {
                    statusView = null;
                }
                if (bluetoothPanel != null) {
                    bluetoothPanel = null;
                }
                if (menuPanel != null) {
                    menuPanel = null;
                }
                if (helicopterView != null) {
                    helicopterView = null;
                }
                optionsView = null;
                helpPanel = null;
                helpListPanel = null;
                helpView = null;
                aboutView = null;
                System.gc();
            } else if (!gate.expanded && gate.pendingToggle) {
                // A pending toggle steps the flipper with a fade-in and no out animation.
                Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.alpha);
                contentFlipper.setInAnimation(fadeIn);
                contentFlipper.setOutAnimation(null);
                if (enteringGame) {
                    // Entering moves forward only if a page follows, then shows both gate panels.
                    if (contentFlipper.getDisplayedChild() < contentFlipper.getChildCount() - 1) {
                        contentFlipper.showNext();
                        topGateView.setPanelVisible(true);
                        bottomGateView.setPanelVisible(true);
                    }
                } else {
                    // Leaving steps back only while the two gates' expanded states differ.
                    if (topGateView.expanded != bottomGateView.expanded) {
                        contentFlipper.showPrevious();
                    }
                }
            }
        }
    }

    @Override
    public final void onRecordSelected(String recordName) {
        // If the game view is not flying, action 19 is run first so that flight starts before the
        // record loads.
        Toast.makeText(this, getString(R.string.record_select) + recordName, Toast.LENGTH_SHORT).show();
        // Flight is started through action 19 before a record is loaded.
        if (!helicopterView.flying) {
            onMenuSelected(19);
        }
        // The list is hidden with setVisibility rather than hide, so listMode stays set during
        // playback.
        recordListView.setVisibility(View.INVISIBLE);

        // Bottom tools are tucked away if showing, and only then does the controller start playing
        // the named record.
        if (!bottomGateView.toolsHidden) {
            bottomGateView.togglePanel();
        }

        flightController.playRecord(recordName);
    }

    @Override
    public final void onClose() {
        if (listMode && recordListView != null) {
            recordListView.hide();
            listMode = false;
        }
    }

    @Override
    public final void onLevelChanged(int level) {
        // model 10 takes the level as a percentage of 255
        int rotorValue = DeviceInfo.getDeviceType() == 10 ? (int) (level / 255.0F * 100.0F) : level;
        flightController.rotorValue = rotorValue;
    }

    @Override
    public final void onRecordDelete(String recordName) {
        // deleteRecord returns the remaining list, which replaces the list's contents at once.
        recordListView.setRecords(RecordStore.deleteRecord(this, "RECODR_HELICOPTER", recordName));
    }

    @Override
    public final void onRecordFinished() {
        Message message = new Message();
        // what 0 tells messageHandler that playback has ended, as opposed to what 1 for a frame.
        message.what = 0;
        messageHandler.sendMessage(message);
    }

    @Override
    public final void onDirectionChanged(int direction) {
        // Only device type 12 takes direction changes, as a yaw value. For every other type they
        // are ignored.
        if (DeviceInfo.getDeviceType() == 12) {
            flightController.setCh4Yaw(direction);
        }
    }

    @Override
    public final void onConnectionFailed() {
        Toast.makeText(this, getResources().getString(R.string.connectionFailiure), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onRotorTouchDown() {
        // Marks the start of a touch so that onTilt begins taking fresh readings.
        touchActive = true;
    }

    @Override
    public final void onRotorTouchUp() {
        // After release, onTilt keeps resending the last reading taken during the touch.
        touchActive = false;
    }

    @Override
    public void onBackPressed() {
        // From the main menu, the sound volume saved as "sysVol" in onCreate is restored (0 if
        // missing) before the default back action.
        if (menuShown) {
            Prefs.init(this);
            int sysVol = Prefs.getInt("sysVol", 0);
            SoundPlayer.getInstance(this);
            SoundPlayer.setVolume(sysVol);
            super.onBackPressed();
        } else {
            // Away from the menu, the displayed page index is mapped to an action. The mapping
            // depends on whether the Bluetooth panel is in skip mode, which adds an extra page
            // after a skipped connection.
            int currentSub = contentFlipper.getDisplayedChild();
            if (bluetoothPanel != null) {
                if (bluetoothPanel.skipMode) {
                    switch (currentSub) {
                        // Skip mode map: 0 goes to action 10, 1 closes the search or goes back, 2
                        // goes to action 1112, 3 goes to action 14, and 4 goes to action 20.
                        case 0: {
                            onMenuSelected(10);
                        }
                        break;
                        case 1: {
                            if (bluetoothPanel.searching) {
                                bluetoothPanel.hideSearching();
                            } else {
                                onMenuSelected(18);
                            }
                        }
                        break;
                        case 2: {
                            onMenuSelected(1112);
                        }
                        break;
                        case 3: {
                            onMenuSelected(14);
                        }
                        break;
                        case 4: {
                            onMenuSelected(20);
                        }
                        break;
                    }
                } else if (!bluetoothPanel.skipMode) {
                    switch (currentSub) {
                        // Normal map: 0 goes to action 10, 1 closes the search or goes back, 2
                        // goes to action 14, and 3 repeats action 20's record handling before
                        // running action 20.
                        case 0: {
                            onMenuSelected(10);
                        }
                        break;
                        case 1: {
                            if (contentFlipper.getDisplayedChild() == 1) {
                                if (bluetoothPanel.searching) {
                                    bluetoothPanel.hideSearching();
                                } else {
                                    onMenuSelected(18);
                                }
                            } else {
                                onMenuSelected(1);
                            }
                        }
                        break;
                        case 2: {
                            onMenuSelected(14);
                        }
                        break;
                        case 3: {
                            if (recordMode) {
                                showSaveView();
                            } else if (saveMode) {
                                if (saveView != null) {
                                    this.saveView.hide();
                                    saveMode = false;
                                    helicopterView.restore();
                                }
                            } else {
                                if (listMode && recordListView != null) {
                                    recordListView.hide();
                                    listMode = false;
                                }
                                onMenuSelected(20);
                            }
                        }
                        break;
                    }
                }
            } else if (helpPanel != null) {
                // Without a Bluetooth panel, back from the help pages acts like action 8. With
                // neither panel, a back press away from the menu does nothing.
                onMenuSelected(8);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait orientation is fixed here, which matches the landscape flag of false that
        // action 26 passes.
        super.initGame(savedInstanceState, Configuration.ORIENTATION_PORTRAIT, "Sample Helicopter");
        ActivityTracker.start(this);

        // setup touch manager
        flightController = new FlightController(this);
        // The controller reports replay steps to this activity and receives tilt readings as the
        // base class's motionListener.
        flightController.recordPlayListener = this;
        motionListener = flightController;

        setContentView(R.layout.main);

        // Holds the save dialog and the record list, which are shown on top of the game.
        recordLayout = (RelativeLayout) super.findViewById(R.id.recordLayout);

        screenMetrics = new ScreenMetrics(this);
        display = getWindowManager().getDefaultDisplay();
        RelativeLayout menuLayout = (RelativeLayout) super.findViewById(R.id.menuLayout);
        RelativeLayout topGateLayout = (RelativeLayout) super.findViewById(R.id.topGateLayout);
        bottomGate = (RelativeLayout) super.findViewById(R.id.bottomGateLayout);
        menuView = new MainMenuView(this, menuLayout, this, screenMetrics);

        // setup top gate layout params
        topGateParams = (AbsoluteLayout.LayoutParams) topGateLayout.getLayoutParams();
        // The top gate's size and position come from ScreenMetrics and span the full screen width.
        topGateParams.height = ScreenMetrics.getTopHeight();
        topGateParams.width = ScreenMetrics.width;
        topGateParams.x = 0;
        topGateParams.y = ScreenMetrics.getTopPanelY();
        topGateLayout.setLayoutParams(topGateParams);

        // setup bottom gate layout params
        bottomGateParams = (AbsoluteLayout.LayoutParams) bottomGate.getLayoutParams();
        // The bottom gate is 47.5 percent of the screen height. For example, a height of 800 gives
        // round(380.0) = 380 pixels.
        bottomGateParams.height = Math.round(ScreenMetrics.height * 0.475F);
        bottomGateParams.width = ScreenMetrics.width;
        bottomGateParams.x = 0;
        bottomGateParams.y = ScreenMetrics.getBottomPanelY();
        bottomGate.setLayoutParams(bottomGateParams);

        // setup panels
        contentFlipper = (ViewFlipper) super.findViewById(R.id.contentView);
        topGateView = new ControlPanel(this, topGateLayout, -1, screenMetrics, display);
        topGateView.setListener(this);
        bottomGateView = new ControlPanel(this, bottomGate, 1, screenMetrics, display);
        bottomGateView.setListener(this);

        Prefs.init(this);
        SoundPlayer.getInstance(this);
        // Stores the sound volume as it was before applyAudioSettings changes it, so onBackPressed
        // can restore it on exit.
        Prefs.putInt("sysVol", SoundPlayer.getVolume());

        // apply audio settings
        OptionsView.applyAudioSettings(this);

        // preload sounds
        SoundPlayer.getInstance(this).load();

        // Replay callbacks send to this handler, so it must exist before any record plays.
        messageHandler = new RecordReplayHandler(this);
    }

    @Override
    public void onDestroy() {
        // Tracking stops and the session is marked inactive before the base class tears down.
        ActivityTracker.stop();
        Session.getInstance().setActive(false);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // A flying game view is restored before the activity pauses.
        if (helicopterView != null) {
            if (helicopterView.flying) {
                // Restoring the view ends flight before pausing.
                helicopterView.restore();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (helicopterView != null) {
            // Model 13 uses a GameView page, whose background is reloaded on return. The
            // instanceof check guards against any other page type.
            if (DeviceInfo.getDeviceType() == 13) {
                if (helicopterView instanceof GameView) {
                    ((GameView) helicopterView).loadBackground();
                }
            }
        }
        super.onResume();
        // Registered as the current activity after the base class has resumed.
        ActivityMonitor.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onStop() {
        // Only passes the stop to the base class.
        super.onStop();
    }
}
