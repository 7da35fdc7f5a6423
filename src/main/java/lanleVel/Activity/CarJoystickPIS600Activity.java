/*
 * Engineering-car joystick screen: it loads a named protocol into carController, hides the trim
 * view and adds an up and a down toggle button. Holding a button sets carController's up or down
 * state to true, and releasing it sets it back to false. Touches reach both buttons through
 * dispatchTouchEvent unless recordListShown is set. Unlike the gameRunning checks used elsewhere,
 * the press and release callbacks here act at any time, and initHandler puts this screen's own
 * handler in the inherited field.
 */
package lanleVel.Activity;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lanleVel.view.CarJoystickView;

import com.icess.Activity.R;
import com.landatia.components.callbacks.TouchCallback;
import com.landatia.components.view.ToggleButton;

public class CarJoystickPIS600Activity extends CarJoystickActivity
		implements TouchCallback {
	/** 上下控制按钮 */
	private ToggleButton upButton, downButton;

	CarJoystickView joystickView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The protocol name string must match one that carController's loadProtocol accepts.
		carController.loadProtocol("WECCAN_CAR_EngineeringCar");
		joystickView = super.getJoystickView();
		joystickView.trimerView.setVisibility(View.INVISIBLE);
		{

			// / 高映射按钮初始化
			RectF upRect = new RectF(0F, 0.80F, 0.16F, 1.00F);
			// 建立ImageView显示按钮背景
			ImageView upImage = new ImageView(this);
			upImage.setBackgroundResource(R.drawable.button_up);

			// 建立ImageView显示按钮背景
			ImageView upPressedImage = new ImageView(this);
			upPressedImage.setBackgroundResource(R.drawable.button_up_down);
			// 控制按钮定位置
			RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(
					getWindowManager().getDefaultDisplay().getWidth(),
					getWindowManager().getDefaultDisplay().getHeight());
			upButton = new ToggleButton(this);
			upButton.setImages(upImage, upPressedImage);
			upButton.attachTo(joystickView, buttonParam, upRect);
			// Same 720x480 reference scaling as the other joystick screens; on 1280x800 this is
			// (44, 608).
			upButton.setOffset(
					(int) (getWindowManager().getDefaultDisplay().getWidth()
							* 25 / 720f),
					(int) (getWindowManager().getDefaultDisplay().getHeight()
							* 365 / 480f));
			upButton.setTag("digUp");
			upButton.setListener(this);
		}
		{
			// The down area is taller than the up area, starting at 0.70 instead of 0.80.
			RectF downRect = new RectF(0.85F, 0.70F, 1.00F, 1.00F);
			// 建立ImageView显示按钮背景
			ImageView downImage = new ImageView(this);
			downImage.setBackgroundResource(R.drawable.button_down);
			// 建立ImageView显示按钮背景
			ImageView downPressedImage = new ImageView(this);
			downPressedImage.setBackgroundResource(R.drawable.button_down_down);
			// 控制按钮定位置

			RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(
					getWindowManager().getDefaultDisplay().getWidth(),
					getWindowManager().getDefaultDisplay().getHeight());
			downButton = new ToggleButton(this);
			downButton.setImages(downImage, downPressedImage);
			downButton.attachTo(joystickView, buttonParam, downRect);
			// Reference x 623; on a 1280-wide screen 1280*623/720 = 1107.6, cast to 1107.
			downButton.setOffset(
					(int) (getWindowManager().getDefaultDisplay().getWidth()
							* 623 / 720f),
					(int) (getWindowManager().getDefaultDisplay().getHeight()
							* 365 / 480f));
			downButton.setTag("digDown");
			downButton.setListener(this);
		}

	}

	@Override
	public final void onPressed(View v) {
		// Buttons are matched by the tags set in onCreate, so a renamed tag there must also be
		// changed here and in onReleased.
		if (v.getTag().equals("digUp")) {
			upButton.setChecked(true);
			// The up button drives setUp and the down button drives setDown. Release
			// sets each back to false.
			carController.setUp(true);
		} else if (v.getTag().equals("digDown")) {
			downButton.setChecked(true);
			carController.setDown(true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Both buttons see each event and test their own area; super still receives it, so the
		// joystick keeps working beneath them.
		if (!recordListShown) {
			upButton.dispatchTouchEvent(ev);
			downButton.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public final void onReleased(View v) {
		if (v.getTag().equals("digUp")) {
			upButton.setChecked(false);
			carController.setUp(false);
		} else if (v.getTag().equals("digDown")) {
			downButton.setChecked(false);
			carController.setDown(false);
		}
	}

	@Override
	public final void initHandler() {
		// Stores a CarJoystickPIS600Handler in the inherited handler field.
		handler = new CarJoystickPIS600Handler(this);
	}
}
