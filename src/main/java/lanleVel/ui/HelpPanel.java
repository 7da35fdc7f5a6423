/*
 * Builds the help menu page: a title image, four selector-backed buttons placed by margins, and a
 * back button at the bottom, all inside a RelativeLayout container that is added to the given
 * ViewFlipper. The title and back button start invisible; updateState shows or hides both together
 * and swaps the container background. Clicks on all five buttons come back to onClick, which
 * passes the clicked view, with its Integer tag, to the shared ClickHandler.
 */
package lanleVel.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import lanleVel.callback.ClickHandler;
import lanleVel.util.ScreenMetrics;
import lanleVel.view.BaseView;

import com.icess.Activity.R;

public final class HelpPanel extends BaseView implements View.OnClickListener {
	RelativeLayout container;
	ImageView helpImage;
	Button joystickButton;
	Button carJoystickButton;
	Button motionButton;
	Button carMotionButton;
	ViewFlipper flipper;
	ScreenMetrics screenMetrics;
	Button backButton;

	public HelpPanel(Context c, ViewFlipper vf, ClickHandler ch, ScreenMetrics metrics) {
		super(c);
		context = c;
		flipper = vf;
		screenMetrics = metrics;
		clickHandler = ch;

		helpImage = new ImageView(context);
		helpImage.setBackgroundDrawable(loadDrawable(R.drawable.help_help));
		// The title starts hidden and becomes visible only through updateState.
		helpImage.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				ScreenMetrics.width, ScreenMetrics.helpTitleHeight());
		imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		helpImage.setLayoutParams(imageParams);

		motionButton = new Button(context);
		motionButton.setBackgroundResource(R.drawable.help_motion_selector);
		// The tags are not in add order: carMotionButton is 34 and carJoystickButton is 33.
		motionButton.setTag(Integer.valueOf(31));
		RelativeLayout.LayoutParams motionParams = new RelativeLayout.LayoutParams(
				ScreenMetrics.motionButtonWidth(), ScreenMetrics.motionButtonHeight());
		// Vertical positions are fractions of the screen height, rounded to whole pixels; with a
		// height of 960, the four buttons get top margins of 300, 403, 654 and 753, which puts
		// them in the order motion, joystick, car motion, car joystick from top to bottom.
		motionParams.topMargin = Math
				.round(ScreenMetrics.height * 0.3125F);
		// Both motion buttons use this left margin and both joystick buttons use
		// joystickButtonLeftMargin, so the two motion buttons line up vertically, as do the two
		// joystick buttons.
		motionParams.leftMargin = ScreenMetrics.motionButtonLeftMargin();
		motionButton.setLayoutParams(motionParams);

		joystickButton = new Button(context);
		joystickButton.setBackgroundResource(R.drawable.help_joy_selector);
		joystickButton.setTag(Integer.valueOf(32));
		RelativeLayout.LayoutParams joystickParams = new RelativeLayout.LayoutParams(
				ScreenMetrics.joystickButtonWidth(), ScreenMetrics.joystickButtonHeight());
		joystickParams.topMargin = Math
				.round(ScreenMetrics.height * 0.41979167F);
		joystickParams.leftMargin = ScreenMetrics.joystickButtonLeftMargin();
		joystickButton.setLayoutParams(joystickParams);

		carMotionButton = new Button(context);
		carMotionButton.setBackgroundResource(R.drawable.help_motion_selector);
		carMotionButton.setTag(Integer.valueOf(34));
		RelativeLayout.LayoutParams carMotionParams = new RelativeLayout.LayoutParams(
				ScreenMetrics.motionButtonWidth(), ScreenMetrics.motionButtonHeight());
		carMotionParams.topMargin = Math
				.round(ScreenMetrics.height * 0.68125F);
		carMotionParams.leftMargin = ScreenMetrics.motionButtonLeftMargin();
		carMotionButton.setLayoutParams(carMotionParams);

		carJoystickButton = new Button(context);
		carJoystickButton.setBackgroundResource(R.drawable.help_joy_selector);
		carJoystickButton.setTag(Integer.valueOf(33));
		RelativeLayout.LayoutParams carJoystickParams = new RelativeLayout.LayoutParams(
				ScreenMetrics.joystickButtonWidth(), ScreenMetrics.joystickButtonHeight());
		carJoystickParams.topMargin = Math
				.round(ScreenMetrics.height * 0.784375F);
		carJoystickParams.leftMargin = ScreenMetrics.joystickButtonLeftMargin();
		carJoystickButton.setLayoutParams(carJoystickParams);

		backButton = new Button(c);
		backButton.setTag(Integer.valueOf(8));
		backButton.setBackgroundDrawable(loadDrawable(R.drawable.help_back));
		backButton.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				ScreenMetrics.helpBackButtonWidth(), ScreenMetrics.helpBackButtonHeight());
		// The back button is centred and pinned to the bottom edge, raised above the open bottom
		// gate.
		backParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		backParams.bottomMargin = ScreenMetrics.bottomGateGap();
		backParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		backButton.setLayoutParams(backParams);

		// The panel does not add itself to the flipper; container is the page that goes in, so
		// every child is added to container rather than to this panel.
		container = new RelativeLayout(c);
		container.setBackgroundDrawable(loadDrawable(R.drawable.options_bg1));

		// add
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The container is attached with MATCH_PARENT params so it fills the flipper; each child
		// keeps the LayoutParams set on it above.
		vf.addView(container, containerParams);
		container.addView(helpImage);
		container.addView(motionButton);
		container.addView(joystickButton);
		container.addView(carMotionButton);
		container.addView(carJoystickButton);
		container.addView(backButton);

		// register listener
		motionButton.setOnClickListener(this);
		// Each button carries a different Integer tag, so the single view handed on by onClick
		// identifies which one was pressed.
		joystickButton.setOnClickListener(this);
		carMotionButton.setOnClickListener(this);
		carJoystickButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

	}

	/**
	 * The same visibility (View.VISIBLE, INVISIBLE or GONE) goes to both the title and the back
	 * button. backgroundResId must be a drawable resource, and it replaces the page background.
	 */
	public final void updateState(int visibility, int backgroundResId) {
		helpImage.setVisibility(visibility);
		backButton.setVisibility(visibility);
		container.setBackgroundDrawable(loadDrawable(backgroundResId));
	}

	@Override
	public final void onClick(View view) {
		// A null handler makes every click on this page do nothing.
		if (clickHandler != null)
			clickHandler.onClick(view);
	}

}
