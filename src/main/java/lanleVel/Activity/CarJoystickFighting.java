/*
 * Puts four image toggle buttons (transform, reset, music, fire) over the inherited joystick view
 * and turns their press state into flag values on the inherited carController. It also feeds
 * joystick callbacks to pitch and yaw so that only one axis drives at a time. Touches reach the
 * buttons through dispatchTouchEvent, and the button callbacks act only while gameRunning is true.
 * The activeAxis field is shared by the two joystick callbacks: 0 means free, 1 means yaw owns the
 * stick and 2 means pitch owns it.
 */
package lanleVel.Activity;

import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lanleVel.util.DeviceInfo;
import lanleVel.view.CarJoystickView;

import com.icess.Activity.R;
import com.landatia.components.callbacks.TouchCallback;
import com.landatia.components.view.ToggleButton;

public class CarJoystickFighting extends CarJoystickActivity
		implements TouchCallback {

	private CarJoystickView joystickView;

	private boolean initialized = false;
	private ToggleButton transformButton; // 变形按钮
	private ToggleButton resetButton;// 复位按钮
	private ToggleButton musicButton; // 音乐按钮
	/**
	 * Message code that delayHandler receives 500 ms after the music button is released.
	 */
	private static final int MSG_MUSIC_PULSE_END = 989;
	// /手柄是否可用标志位,0表示未使用,1表示使用高映射,2表示使用低映射
	private int activeAxis = 0;
	private int deviceType;
	private ToggleButton fireButton;

	/**
	 * Bound to this activity; it receives the delayed music message and runs the delayed re-show
	 * of the music and fire buttons in toggleBottomMenu.
	 */
	private Handler delayHandler = new CarJoystickFightingHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		joystickView = super.getJoystickView();
		joystickView.trimerView.setVisibility(View.INVISIBLE);
		deviceType = DeviceInfo.getDeviceType();
		// 左侧变形按钮
		{
			// Each button gets full-screen layout params plus its own RectF for attachTo; the
			// RectF values here are kept between 0 and 1.
			RectF transformRect = new RectF(0F, 0.80F, 0.16F, 0.90F);
			// 建立ImageView显示按钮背景
			ImageView transformImage = new ImageView(this);
			transformImage.setBackgroundResource(R.drawable.button_bianxing);

			// 建立ImageView显示按钮背景
			ImageView transformPressedImage = new ImageView(this);
			transformPressedImage.setBackgroundResource(R.drawable.button_bianxing_down);
			// 控制按钮定位置
			RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(
					getWindowManager().getDefaultDisplay().getWidth(),
					getWindowManager().getDefaultDisplay().getHeight());
			transformButton = new ToggleButton(this);
			transformButton.setImages(transformImage, transformPressedImage);
			transformButton.attachTo(joystickView, buttonParam, transformRect);
			// Maps a 720x480 reference layout to the real display; on a 1280x800 screen x =
			// 1280*25/720 = 44.4, cast to 44, and y = 800*365/480 = 608.3, cast to 608.
			transformButton.setOffset(
					(int) (getWindowManager().getDefaultDisplay().getWidth()
							* 25 / 720f),
					(int) (getWindowManager().getDefaultDisplay().getHeight()
							* 365 / 480f));
			// Transform and reset share the tag "changeOn"; the callbacks here tell buttons apart
			// by object identity, so the tag does not pick the action.
			transformButton.setTag("changeOn");
			transformButton.setListener(this);
		}
		// 右侧复位按钮
		{
			RectF resetRect = new RectF(0.80F, 0.80F, 1.00F, 1.00F);
			// 建立ImageView显示按钮背景
			ImageView resetImage = new ImageView(this);
			resetImage.setBackgroundResource(R.drawable.button_huifu);
			// 建立ImageView显示按钮背景
			ImageView resetPressedImage = new ImageView(this);
			resetPressedImage.setBackgroundResource(R.drawable.button_huifu_down);
			// 控制按钮定位置

			RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(
					getWindowManager().getDefaultDisplay().getWidth(),
					getWindowManager().getDefaultDisplay().getHeight());
			resetButton = new ToggleButton(this);
			resetButton.setImages(resetImage, resetPressedImage);
			resetButton.attachTo(joystickView, buttonParam, resetRect);
			// Same scaling with a 645 reference x; on a 1280-wide screen that is 1146.
			resetButton.setOffset(
					(int) (getWindowManager().getDefaultDisplay().getWidth()
							* 645 / 720f),
					(int) (getWindowManager().getDefaultDisplay().getHeight()
							* 365 / 480f));
			resetButton.setTag("changeOn");
			resetButton.setListener(this);
		}
		// 播放音乐
		{

			RectF musicRect = new RectF(0.35F, 0.80F, 0.45F, 0.90F);
			// 建立ImageView显示按钮背景
			ImageView musicImage = new ImageView(this);
			musicImage.setBackgroundResource(R.drawable.button_music);
			// 建立ImageView显示按钮背景
			ImageView musicPressedImage = new ImageView(this);
			musicPressedImage.setBackgroundResource(R.drawable.button_music_down);
			// 控制按钮定位置
			RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(
					getWindowManager().getDefaultDisplay().getWidth(),
					getWindowManager().getDefaultDisplay().getHeight());
			musicButton = new ToggleButton(this);
			musicButton.setImages(musicImage, musicPressedImage);
			musicButton.attachTo(joystickView, buttonParam, musicRect);
			// Reference x 260 puts music at 462 on a 1280-wide screen; the music button is given
			// no tag.
			musicButton.setOffset(
					(int) (getWindowManager().getDefaultDisplay().getWidth()
							* 260 / 720f),
					(int) (getWindowManager().getDefaultDisplay().getHeight()
							* 365 / 480f));
			musicButton.setListener(this);
		}
		// 发射
		{

			RectF fireRect = new RectF(0.55F, 0.80F, 0.65F, 0.90F);
			// 建立ImageView显示按钮背景
			ImageView fireImage = new ImageView(this);
			fireImage.setBackgroundResource(R.drawable.button_fashe);
			// 建立ImageView显示按钮背景
			ImageView firePressedImage = new ImageView(this);
			firePressedImage.setBackgroundResource(R.drawable.button_fashe_down);
			// 控制按钮定位置
			RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(
					getWindowManager().getDefaultDisplay().getWidth(),
					getWindowManager().getDefaultDisplay().getHeight());
			fireButton = new ToggleButton(this);
			fireButton.setImages(fireImage, firePressedImage);
			fireButton.attachTo(joystickView, buttonParam, fireRect);
			// Reference x 400 gives 711 on a 1280-wide screen, between music and the reset button.
			fireButton.setOffset(
					(int) (getWindowManager().getDefaultDisplay().getWidth()
							* 400 / 720f),
					(int) (getWindowManager().getDefaultDisplay().getHeight()
							* 365 / 480f));
			fireButton.setListener(this);
		}

	}

	@Override
	public final void onPressed(View v) {
		// While gameRunning is false a press is ignored, so the button is not drawn as checked and
		// no flag changes.
		if (this.gameRunning) {
			if (v == transformButton) {
				transformButton.setChecked(true);
				// flagOne, flagTwo and flagFour follow the hold state: 1 while held, 0 after
				// release; music sets no flag on press.
				carController.flagOne = 1;
			} else if (v == resetButton) {
				resetButton.setChecked(true);
				carController.flagTwo = 1;
			} else if (v == musicButton) {
				musicButton.setChecked(true);
			} else if (v == fireButton) {
				fireButton.setChecked(true);
				carController.flagFour = 1;
			}
		}
	}

	@Override
	public final void onReleased(View v) {
		if (this.gameRunning) {
			if (v == transformButton) {
				transformButton.setChecked(false);
				carController.flagOne = 0;
			} else if (v == resetButton) {
				resetButton.setChecked(false);
				carController.flagTwo = 0;
			} else if (v == musicButton) {
				musicButton.setChecked(false);
				// flagThree is set only on release, then the message below follows; each release
				// creates and queues its own message.
				carController.flagThree = 1;
				Message msg = new Message();
				msg.what = MSG_MUSIC_PULSE_END;
				// Delivered to CarJoystickFightingHandler after half a second.
				delayHandler.sendMessageDelayed(msg, 500);
			} else if (v == fireButton) {
				fireButton.setChecked(false);
				carController.flagFour = 0;
			}
		}
	}

	/**
	 * 视图事件处理函数
	 * 
	 * @param position
	 *            视图位置
	 */
	@Override
	public final void onPositionChanged(float position) {
		// Pitch events are dropped while yaw owns the stick (activeAxis 1).
		if (activeAxis == 0 || activeAxis == 2) {
			// 在第一次进入低映射
			activeAxis = 2;
			// 锁定高映射
			joystickView.setDirectionLocked(true);
			// 不锁定低映射
			joystickView.setThrottleLocked(false);
			// 判断手柄是否处于正中，如果在正中，则可以释放手柄初次锁定
			if (!(position < 45 || position > 55)) {
				activeAxis = 0;
				joystickView.setDirectionLocked(false);
			}
			// Pitch is applied even at center, so the neutral value still reaches carController.
			carController.applyPitch(position);
		}
	}

	/**
	 * 视图事件处理函数
	 * 
	 * @param angle
	 *            视图角度
	 */
	@Override
	public final void onAxisChanged(float angle) {
		// Yaw events are dropped while pitch owns the stick (activeAxis 2).
		if (activeAxis == 0 || activeAxis == 1) {
			// 在第一次进入高映射
			activeAxis = 1;
			// 不锁定高映射
			joystickView.setDirectionLocked(false);
			// 锁定低映射
			joystickView.setThrottleLocked(true);
			// 判断手柄是否处于正中，如果在正中，则可以释放手柄初次锁定
			if (!(angle < -5 || angle > 5)) {
				activeAxis = 0;
				joystickView.setThrottleLocked(false);
			}
			carController.applyYaw(angle);
		}
	}

	// 重置手柄状态并锁定两个映射
	@Override
	public final void onPositionReset() {
		// With both sides locked, the next position or axis event claims its axis and unlocks only
		// its own side.
		activeAxis = 0;
		joystickView.setDirectionLocked(true);
		joystickView.setThrottleLocked(true);
	}

	// 重置手柄状态并锁定两个映射
	@Override
	public final void onAxisReleased() {
		activeAxis = 0;
		joystickView.setDirectionLocked(true);
		joystickView.setThrottleLocked(true);
	}

	@Override
	public final void toggleBottomMenu() {
		// The branch below reads bottomMenuHidden after the superclass call has run.
		super.toggleBottomMenu();
		// The buttons are null until onCreate builds them; only music and fire are hidden, while
		// transform and reset stay on screen.
		if (musicButton != null && fireButton != null) {
			if (!bottomMenuHidden) {
				musicButton.setVisibility(View.INVISIBLE);
				fireButton.setVisibility(View.INVISIBLE);
				musicButton.invalidate();
				fireButton.invalidate();
			} else {
				// The buttons are shown again 500 ms later, once the menu has slid part of the way
				// out, unless the menu has come back by then.
				delayHandler.postDelayed(new Runnable() {
					public void run() {
						if (bottomMenuHidden) {
							musicButton.setVisibility(View.VISIBLE);
							fireButton.setVisibility(View.VISIBLE);
							musicButton.invalidate();
							fireButton.invalidate();
						}
					}
				}, 500);
			}

		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event goes to all four buttons and each one checks its own hit area; super always
		// gets the event, so the joystick still sees touches that land on a button.
		if (!recordListShown) {
			transformButton.dispatchTouchEvent(ev);
			resetButton.dispatchTouchEvent(ev);
			musicButton.dispatchTouchEvent(ev);
			fireButton.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

}
