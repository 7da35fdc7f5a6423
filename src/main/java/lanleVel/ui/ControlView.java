/*
 * Builds and runs the flight control screen. Its layers are an animated bottom bar, a
 * RotorTouchView throttle, two power bars, two accelerator gauges, a transparent start button and
 * a HelicopterImageView overlay; a ThrottleView joystick is added 800 ms later through
 * InitJoystickRunnable. dispatchTouchEvent passes every event to handleTouch for the start button
 * area. It passes events to the throttle only while the start button is invisible, and to the
 * joystick once the joystick exists. setPower sends one level to the ControlListener, the throttle
 * and all four gauges, while updateStatus replays a RecordFrame onto the gauges and the overlay.
 * activate and restore switch between the flying and idle states and report the flag to the
 * listener.
 */
package lanleVel.ui;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import lanleVel.callback.ClickHandler;
import lanleVel.view.ThrottleListener;
import lanleVel.util.RecordFrame;
import lanleVel.util.ScreenMetrics;
import lanleVel.util.SoundPlayer;
import lanleVel.view.BaseView;
import lanleVel.view.DualImageLayout;
import lanleVel.view.RotorListener;
import lanleVel.view.RotorSender;
import lanleVel.view.RotorTouchView;
import lanleVel.view.ThrottleView;

import com.icess.Activity.R;

public class ControlView extends BaseView implements View.OnClickListener, ThrottleListener, RotorSender {
    public ImageButton actionButton;
    private DualImageLayout leftPowerView;
    private DualImageLayout rightPowerView;
    protected RotorTouchView throttle;
    protected ControlListener listener;
    public AbsoluteLayout controlLayer;
    public ImageView backgroundImage;
    public AnimationDrawable animation;
    private DualImageLayout leftAccelerator;
    private DualImageLayout rightAccelerator;
    public ThrottleView joystick;
    /**
     * Set true by activate and false by restore, and passed to onStateChanged each time.
     */
    public boolean flying = false;
    /**
     * -1 means no pointer is tracked; otherwise this is the id of the pointer that went down
     * inside touchArea.
     */
    private int pointerId = -1;
    private ViewFlipper flipper;
    /**
     * Last position of the tracked pointer, read when a pointer goes up.
     */
    float touchX, touchY;
    float touchStartX, touchStartY;
    /**
     * The rectangle where a press counts as the start button. It is built from the static
     * touchAreaLeft and the action button's top and size.
     */
    RectF touchArea;
    protected ScreenMetrics screenMetrics;
    boolean moving = false;
    boolean pressed = false;
    protected HelicopterImageView heliView;
    /**
     * Refers to the same object as heliView once buildLayout has run.
     */
    public View overlayView;

    public ControlView(Context context, ViewFlipper flipper, ClickHandler clickDelegate) {
        super(context);
        this.context = context;
        this.flipper = flipper;
        this.clickHandler = clickDelegate;
        screenMetrics = new ScreenMetrics(context);
        // Tag 3 identifies this screen by the same tag scheme its buttons use.
        setTag(3);
        touchArea = new RectF(ScreenMetrics.touchAreaLeft(), ScreenMetrics.actionButtonTop(), ScreenMetrics.touchAreaLeft() + ScreenMetrics.actionButtonWidth(), ScreenMetrics.actionButtonTop() + ScreenMetrics.actionButtonHeight());
        // buildLayout reads context and flipper and adds this view to the flipper, so both must be
        // assigned first.
        buildLayout();
    }

    public void buildLayout() {
        actionButton = new ImageButton(context);
        actionButton.setTag(19);
        actionButton.setFocusableInTouchMode(true);
        // The button draws nothing itself; it only gives a clickable area over the layout.
        actionButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        int buttonWidth = screenMetrics.actionButtonWidth();
        int buttonHeight = screenMetrics.actionButtonHeight();
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        buttonLayoutParams.leftMargin = screenMetrics.actionButtonLeft();
        buttonLayoutParams.topMargin = screenMetrics.actionButtonTop();

        backgroundImage = new ImageView(context);
        // Carries the same tag 19 as actionButton.
        backgroundImage.setTag(19);
        backgroundImage.setBackgroundResource(R.anim.motion_start);
        // The drawable is kept so that activate can stop it and restore and startAnimation can
        // start it.
        animation = (AnimationDrawable)backgroundImage.getBackground();

        int imageWidth = ScreenMetrics.width;
        int imageHeight = ScreenMetrics.bottomBarHeight();
        // This pins the bar to the bottom edge: with a height of 480 and a bar of 80, the bar's
        // top is at y 400.
        int imageY = ScreenMetrics.height - ScreenMetrics.bottomBarHeight();
        AbsoluteLayout.LayoutParams imageLayoutParams = new AbsoluteLayout.LayoutParams(imageWidth, imageHeight, 0, imageY);

        controlLayer = new AbsoluteLayout(context);
        controlLayer.setBackgroundDrawable(loadDrawable(R.drawable.full_tilt_backgroup));

        int controlWidth = ScreenMetrics.width;
        int controlHeight = ScreenMetrics.height;
        AbsoluteLayout.LayoutParams controlLayoutParams = new AbsoluteLayout.LayoutParams(controlWidth, controlHeight, 0, 0);

        // This view joins the flipper before its children exist. The joystick is posted for 800 ms
        // later, so until initJoystick runs the joystick field stays null.
        flipper.addView(this, controlLayoutParams);
        (new Handler()).postDelayed(new InitJoystickRunnable(this), 800L);
        controlLayer.addView(backgroundImage, imageLayoutParams);

        throttle = new RotorTouchView(context, this, screenMetrics);

        int throttleWidth = ScreenMetrics.width;
        int throttleHeight = ScreenMetrics.throttleHeight();
        int throttleY = ScreenMetrics.throttleTop();
        AbsoluteLayout.LayoutParams throttleLayoutParams = new AbsoluteLayout.LayoutParams(throttleWidth, throttleHeight, 0, throttleY);
        // The throttle spans the full width at throttleTop, inside controlLayer rather than
        // directly in this view.
        throttle.attachTo(controlLayer, throttleLayoutParams);

        leftPowerView = new DualImageLayout(context);
        leftPowerView.setBottomDrawable(loadDrawable(R.drawable.power1));
        leftPowerView.setTopDrawable(loadDrawable(R.drawable.power2));

        int powerHeight = ScreenMetrics.powerBarHalfHeight() * 2;
        // Each power bar is 4 px wide and twice the half height tall. With a screen width of 800,
        // this bar's x is round(800 * 0.0375) = 30.
        int leftPowerX = Math.round((float)ScreenMetrics.width * 0.0375F);
        int powerY = ScreenMetrics.powerBarTop();
        AbsoluteLayout.LayoutParams leftPowerLayoutParams = new AbsoluteLayout.LayoutParams(4, powerHeight, leftPowerX, powerY);

        rightPowerView = new DualImageLayout(context);
        rightPowerView.setBottomDrawable(loadDrawable(R.drawable.power1));
        rightPowerView.setTopDrawable(loadDrawable(R.drawable.power2));

        int rightPowerHeight = ScreenMetrics.powerBarHalfHeight() * 2;
        // With a width of 800, round(762.5) gives 763, near the right edge and mirroring the left
        // bar.
        int rightPowerX = Math.round((float)ScreenMetrics.width * 0.953125F);
        int rightPowerY = ScreenMetrics.powerBarTop();
        AbsoluteLayout.LayoutParams rightPowerLayoutParams = new AbsoluteLayout.LayoutParams(4, rightPowerHeight, rightPowerX, rightPowerY);

        leftPowerView.attachTo(controlLayer, leftPowerLayoutParams);
        rightPowerView.attachTo(controlLayer, rightPowerLayoutParams);

        leftAccelerator = new DualImageLayout(context);
        leftAccelerator.setBottomDrawable(loadDrawable(R.drawable.accelerator_backgroup));
        leftAccelerator.setTopDrawable(loadDrawable(R.drawable.accelerator_view));

        int accelWidth = ScreenMetrics.acceleratorWidth();
        int accelHeight = ScreenMetrics.acceleratorHalfHeight() * 2;
        // With a width of 800, round(187.5) gives 188.
        int leftAccelX = Math.round((float)ScreenMetrics.width * 0.234375F);
        int accelY = ScreenMetrics.acceleratorTop();
        AbsoluteLayout.LayoutParams leftAccelLayoutParams = new AbsoluteLayout.LayoutParams(accelWidth, accelHeight, leftAccelX, accelY);

        rightAccelerator = new DualImageLayout(context);
        rightAccelerator.setBottomDrawable(loadDrawable(R.drawable.accelerator_backgroup));
        rightAccelerator.setTopDrawable(loadDrawable(R.drawable.accelerator_view));

        int rightAccelWidth = ScreenMetrics.acceleratorWidth();
        int rightAccelHeight = ScreenMetrics.acceleratorHalfHeight() * 2;
        // With a width of 800, round(558.75) gives 559.
        int rightAccelX = Math.round((float)ScreenMetrics.width * 0.6984375F);
        int rightAccelY = ScreenMetrics.acceleratorTop();
        AbsoluteLayout.LayoutParams rightAccelLayoutParams = new AbsoluteLayout.LayoutParams(rightAccelWidth, rightAccelHeight, rightAccelX, rightAccelY);

        leftAccelerator.attachTo(controlLayer, leftAccelLayoutParams);
        rightAccelerator.attachTo(controlLayer, rightAccelLayoutParams);

        RelativeLayout.LayoutParams controlLayerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        actionButton.setOnClickListener(this);
        // Later children draw on top: first controlLayer, then the start button, then the
        // full-screen helicopter overlay.
        addView(controlLayer, controlLayerParams);
        addView(actionButton, buttonLayoutParams);
        heliView = new HelicopterImageView(context);
        addView(heliView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        overlayView = heliView;
    }

    /**
     * The level goes to the listener first, then to the throttle's rotor value, the power bar tops
     * and both offsets of each accelerator; restore calls this with 0.
     */
    @Override
    public final void setPower(int level) {
        if(listener != null) {
            listener.onLevelChanged(level);
        }
        throttle.setRotorValue(level);
        leftPowerView.setTopOffset(level);
        rightPowerView.setTopOffset(level);
        leftAccelerator.setAllOffsets(level);
        rightAccelerator.setAllOffsets(level);
    }

    /**
     * The rotor listener is stored directly on the throttle, which buildLayout has already
     * created.
     */
    public final void setListener(ControlListener control, RotorListener rotor) {
        listener = control;
        throttle.listener = rotor;
    }

    /**
     * frame must be non-null. Its power is narrowed by an int cast, and its direction goes to the
     * helicopter overlay.
     */
    public final void updateStatus(RecordFrame frame) {
        // Unlike setPower, this does not notify the listener or move the throttle, and the
        // accelerators only get their top offset set.
        leftPowerView.setTopOffset((int)frame.rotor);
        rightPowerView.setTopOffset((int)frame.rotor);
        leftAccelerator.setTopOffset((int)frame.rotor);
        rightAccelerator.setTopOffset((int)frame.rotor);
        setHelicopterDirection(frame.direction);
    }

    // Tracks one pointer that goes down inside the start button area and clicks the button when it is lifted there.
    public final boolean handleTouch(MotionEvent motionEvent) {
        boolean handled = false;
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        // For ACTION_POINTER_DOWN from a second finger, getAction() is 0x0105, which gives action
        // 5 and pointer index 1; for DOWN, UP and MOVE the index is 0.
        int pointerIndex = motionEvent.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int currentPointerId = motionEvent.getPointerId(pointerIndex);
        float eventX = motionEvent.getX(pointerIndex);
        float eventY = motionEvent.getY(pointerIndex);
        switch(action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only one pointer is tracked at a time, so a second finger landing in the area
                // while the first is held is ignored.
                if(this.pointerId < 0 && touchArea.contains(eventX, eventY)) {
                    this.pointerId = currentPointerId;
                    touchStartX = eventX;
                    touchStartY = eventY;
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Searches all pointers for the tracked id; if that id is absent, touchX and
                // touchY keep their previous values.
                for(int pointerIndexCounter = 0; pointerIndexCounter < motionEvent.getPointerCount(); pointerIndexCounter++) {
                    if(motionEvent.getPointerId(pointerIndexCounter) == pointerId) {
                        this.touchX = motionEvent.getX(pointerIndexCounter);
                        this.touchY = motionEvent.getY(pointerIndexCounter);
                    }
                }

                // An up clears the tracked id only when the tracked pointer lifts inside touchArea.
                if(currentPointerId == pointerId && touchArea.contains(this.touchX, this.touchY)) {
                    pointerId = -1;
                    // After activate the button is invisible, so a lift in the area clears the
                    // tracked pointer but clicks nothing.
                    if(actionButton.getVisibility() == View.VISIBLE) {
                        actionButton.performClick();
                    }
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                for(int i = 0; i < motionEvent.getPointerCount(); i++) {
                    if(motionEvent.getPointerId(i) == pointerId) {
                        motionEvent.getX(i);
                        motionEvent.getY(i);
                    }
                }
                break;
            // ACTION_CANCEL ends the gesture, so the tracked pointer is let go without a click.
            case MotionEvent.ACTION_CANCEL:
                pointerId = -1;
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
        }
        // dispatchTouchEvent ignores this result.
        return handled;
    }

    /**
     * Run by InitJoystickRunnable. Builds the joystick, attaches it to controlLayer and sets its
     * first value, 60, before refreshing.
     */
    public final void initJoystick() {
        joystick = new ThrottleView(context, screenMetrics);
        joystick.setListener(this);

        int width = ScreenMetrics.width;
        int height = ScreenMetrics.joystickHeight();
        int y = ScreenMetrics.joystickTop();
        AbsoluteLayout.LayoutParams joystickLayoutParams = new AbsoluteLayout.LayoutParams(width, height, 0, y);
        // The joystick is placed full width at joystickTop inside controlLayer.
        joystick.install(controlLayer, joystickLayoutParams);

        joystick.setValue(60);
        joystick.resetIndicator();
    }

    /**
     * HelicopterImageView changes its image only for indexes 0 to 8; any other index is stored
     * while the current image stays.
     */
    public final void setHelicopterDirection(int index) {
        heliView.setDirection(index);
    }

    /**
     * Needs initJoystick to have run first; joystick is null for the first 800 ms after
     * construction.
     */
    public final void detachJoystick() {
        joystick.detach(controlLayer);
    }

    /**
     * Like detachJoystick, this needs the joystick to exist.
     */
    public final void reattachJoystick() {
        joystick.reattach(controlLayer);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Calling handleTouch without super means children get no normal dispatch; the start
        // button fires only through handleTouch's performClick.
        handleTouch(motionEvent);

        // The start button is hidden only by activate, so the throttle gets touches only while
        // flying.
        if(actionButton.getVisibility() == View.INVISIBLE) {
            throttle.dispatchTouchEvent(motionEvent);
        }

        // The joystick is only created after a delay.
        if(joystick != null) {
            joystick.dispatchTouchEvent(motionEvent);
        }
        // Returning true consumes every event, whatever the handlers did with it.
        return true;
    }

    /**
     * Joystick changes are forwarded as onJoystickValueChanged.
     */
    @Override
    public final void onValueChanged(int value) {
        // With no listener set, joystick changes are dropped.
        if(listener != null) {
            listener.onJoystickValueChanged(value);
        }
    }

    /**
     * Needs the joystick to exist, as in detachJoystick.
     */
    public final void toggleJoystick() {
        joystick.togglePosition();
    }

    @Override
    public void activate() {
        super.activate();
        // After this, animation is null until restore sets it again, so activate or startAnimation
        // in between would throw NullPointerException.
        animation.stop();
        animation = null;
        backgroundImage.setBackgroundDrawable(loadDrawable(R.drawable.caozuo_bg_di00));
        SoundPlayer.getInstance(context).playLoop(R.raw.helicopterrotor);
        // Hiding the button is what starts dispatchTouchEvent routing touches to the throttle.
        actionButton.setVisibility(View.INVISIBLE);
        flying = true;
        heliView.setVisibility(View.VISIBLE);
        if(listener != null) {
            listener.onStateChanged(flying);
        }
    }

    public void restore() {
        // Runs BaseView's activate, as activate does, before switching back to idle.
        super.activate();
        backgroundImage.setBackgroundResource(R.anim.motion_start);
        // A fresh AnimationDrawable comes from the resource, since activate nulled the previous
        // one.
        animation = (AnimationDrawable)backgroundImage.getBackground();
        animation.start();
        actionButton.setVisibility(View.VISIBLE);
        SoundPlayer.getInstance(context).stopLoop();
        flying = false;
        // This sends onLevelChanged(0) to the listener before onStateChanged(false) below.
        setPower(0);
        heliView.setVisibility(View.INVISIBLE);
        if(listener != null) {
            listener.onStateChanged(flying);
        }
    }

    public final void startAnimation() {
        // Throws NullPointerException between activate and restore, while animation is null.
        animation.start();
    }

    @Override
    public void onClick(View view) {
        // Receives start button clicks, tag 19, from handleTouch's performClick.
        if(clickHandler != null)
            clickHandler.onClick(view);
    }
}
