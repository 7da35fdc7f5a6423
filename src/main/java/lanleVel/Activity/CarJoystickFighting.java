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

/**
 * Joystick screen with four overlay toggle buttons. Every touch event is fed to each button first,
 * and then dispatched normally.
 */
public class CarJoystickFighting extends CarJoystickActivity
		implements TouchCallback {

	/**
	 * This is the same view the base class returns. Buttons attach to it, and the lock state is
	 * set on it.
	 */
	private CarJoystickView joystickView2;

	private boolean initialized = false;
	private ToggleButton changeButton; // 变形按钮
	private ToggleButton resetButton;// 复位按钮
	private ToggleButton musicButton; // 音乐按钮
	/**
	 * Message code that handler2 receives 500 ms after the music button is released.
	 */
	private static final int msg_andonid = 989;
	// /手柄是否可用标志位,0表示未使用,1表示使用高映射,2表示使用低映射
	private int joystickState = 0;
	private int defaultMode;
	private ToggleButton fireButton;

	private Handler handler2 = new CarJoystickFightingHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		joystickView2 = super.getJoystickView();
		joystickView2.trimer.setVisibility(View.INVISIBLE);
		defaultMode = DeviceInfo.getDeviceType();
		// 左侧变形按钮
		{
			RectF changeButtonPos = new RectF(0F, 0.80F, 0.16F, 0.90F);
			// 建立ImageView显示按钮背景
			ImageView changeCircle1 = new ImageView(this);
			changeCircle1.setBackgroundResource(R.drawable.button_bianxing);

			// 建立ImageView显示按钮背景
			ImageView changeCircle2 = new ImageView(this);
			changeCircle2.setBackgroundResource(R.drawable.button_bianxing_down);
			// 控制按钮定位置
			RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(
					getWindowManager().getDefaultDisplay().getWidth(),
					getWindowManager().getDefaultDisplay().getHeight());
			changeButton = new ToggleButton(this);
			changeButton.setImages(changeCircle1, changeCircle2);
			changeButton.attachTo(joystickView2, buttonParam, changeButtonPos);
			// Offsets scale from a 720x480 layout. On a 1280x720 screen, 1280*25/720 = 44.4
			// becomes 44 and 720*365/480 = 547.5 becomes 547.
			changeButton.setOffset(
					(int) (getWindowManager().getDefaultDisplay().getWidth()
							* 25 / 720f),
					(int) (getWindowManager().getDefaultDisplay().getHeight()
							* 365 / 480f));
			changeButton.setTag("changeOn");
			changeButton.setListener(this);
		}
		// 右侧复位按钮
		{
			RectF resetButtonPos = new RectF(0.80F, 0.80F, 1.00F, 1.00F);
			// 建立ImageView显示按钮背景
			ImageView resetCircle1 = new ImageView(this);
			resetCircle1.setBackgroundResource(R.drawable.button_huifu);
			// 建立ImageView显示按钮背景
			ImageView resetCircle2 = new ImageView(this);
			resetCircle2.setBackgroundResource(R.drawable.button_huifu_down);
			// 控制按钮定位置

			RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(
					getWindowManager().getDefaultDisplay().getWidth(),
					getWindowManager().getDefaultDisplay().getHeight());
			resetButton = new ToggleButton(this);
			resetButton.setImages(resetCircle1, resetCircle2);
			resetButton.attachTo(joystickView2, buttonParam, resetButtonPos);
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

			RectF musicButtonPos = new RectF(0.35F, 0.80F, 0.45F, 0.90F);
			// 建立ImageView显示按钮背景
			ImageView musicCircle1 = new ImageView(this);
			musicCircle1.setBackgroundResource(R.drawable.button_music);
			// 建立ImageView显示按钮背景
			ImageView musicCircle2 = new ImageView(this);
			musicCircle2.setBackgroundResource(R.drawable.button_music_down);
			// 控制按钮定位置
			RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(
					getWindowManager().getDefaultDisplay().getWidth(),
					getWindowManager().getDefaultDisplay().getHeight());
			musicButton = new ToggleButton(this);
			musicButton.setImages(musicCircle1, musicCircle2);
			musicButton.attachTo(joystickView2, buttonParam, musicButtonPos);
			musicButton.setOffset(
					(int) (getWindowManager().getDefaultDisplay().getWidth()
							* 260 / 720f),
					(int) (getWindowManager().getDefaultDisplay().getHeight()
							* 365 / 480f));
			musicButton.setListener(this);
		}
		// 发射
		{

			RectF fireButtonPos = new RectF(0.55F, 0.80F, 0.65F, 0.90F);
			// 建立ImageView显示按钮背景
			ImageView fireCircle1 = new ImageView(this);
			fireCircle1.setBackgroundResource(R.drawable.button_fashe);
			// 建立ImageView显示按钮背景
			ImageView fireCircle2 = new ImageView(this);
			fireCircle2.setBackgroundResource(R.drawable.button_fashe_down);
			// 控制按钮定位置
			RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(
					getWindowManager().getDefaultDisplay().getWidth(),
					getWindowManager().getDefaultDisplay().getHeight());
			fireButton = new ToggleButton(this);
			fireButton.setImages(fireCircle1, fireCircle2);
			fireButton.attachTo(joystickView2, buttonParam, fireButtonPos);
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
		// Button touches have no effect while gameRunning is false, not even the pressed image.
		if (this.gameRunning) {
			// Buttons are matched by identity, not by tag, so the shared "changeOn" tag does not
			// matter here.
			if (v == changeButton) {
				changeButton.setChecked(true);
				carController.flagOne = 1;
			} else if (v == resetButton) {
				resetButton.setChecked(true);
				carController.flagTwo = 1;
			} else if (v == musicButton) {
				// Pressing music only changes the image; its action happens on release.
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
			if (v == changeButton) {
				changeButton.setChecked(false);
				carController.flagOne = 0;
			} else if (v == resetButton) {
				resetButton.setChecked(false);
				carController.flagTwo = 0;
			} else if (v == musicButton) {
				musicButton.setChecked(false);
				// flagThree is set here but is never cleared in this class.
				carController.flagThree = 1;
				Message msg = new Message();
				msg.what = msg_andonid;
				// Delivered to CarJoystickFightingHandler after half a second.
				handler2.sendMessageDelayed(msg, 500);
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
		// While the axis mapping owns the stick (state 1), position changes are ignored.
		if (joystickState == 0 || joystickState == 2) {
			// 在第一次进入低映射
			joystickState = 2;
			// 锁定高映射
			joystickView2.setDirectionLocked(true);
			// 不锁定低映射
			joystickView2.setThrottleLocked(false);
			// 判断手柄是否处于正中，如果在正中，则可以释放手柄初次锁定
			if (!(position < 45 || position > 55)) {
				joystickState = 0;
				joystickView2.setDirectionLocked(false);
			}
			// The pitch is still sent on the move that releases the lock.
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
		// While the position mapping owns the stick (state 2), angle changes are ignored.
		if (joystickState == 0 || joystickState == 1) {
			// 在第一次进入高映射
			joystickState = 1;
			// 不锁定高映射
			joystickView2.setDirectionLocked(false);
			// 锁定低映射
			joystickView2.setThrottleLocked(true);
			// 判断手柄是否处于正中，如果在正中，则可以释放手柄初次锁定
			if (!(angle < -5 || angle > 5)) {
				joystickState = 0;
				joystickView2.setThrottleLocked(false);
			}
			carController.applyYaw(angle);
		}
	}

	// 重置手柄状态并锁定两个映射
	@Override
	public final void onPositionReset() {
		joystickState = 0;
		joystickView2.setDirectionLocked(true);
		joystickView2.setThrottleLocked(true);
	}

	// 重置手柄状态并锁定两个映射
	@Override
	public final void onAxisReleased() {
		joystickState = 0;
		joystickView2.setDirectionLocked(true);
		joystickView2.setThrottleLocked(true);
	}

	@Override
	public final void toggleBottomMenu() {
		super.toggleBottomMenu();
		// This does nothing until onCreate has created both buttons.
		if (musicButton != null && fireButton != null) {
			// bottomMenuHidden is read after super.toggleBottomMenu, so it holds the new state.
			if (!bottomMenuHidden) {
				musicButton.setVisibility(View.INVISIBLE);
				fireButton.setVisibility(View.INVISIBLE);
				musicButton.invalidate();
				fireButton.invalidate();
			} else {
				// The buttons are shown again 500 ms later, once the menu has slid part of the way
				// out, unless the menu has come back by then.
				handler2.postDelayed(new Runnable() {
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
		if (!recordListShown) {
			// The buttons' return values are ignored. The event always continues to
			// super.dispatchTouchEvent as well.
			changeButton.dispatchTouchEvent(ev);
			resetButton.dispatchTouchEvent(ev);
			musicButton.dispatchTouchEvent(ev);
			fireButton.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

}
