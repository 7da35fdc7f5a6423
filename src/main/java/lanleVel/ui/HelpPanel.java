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

/**
 * Help page built into the flipper. Its four control buttons and back button all send clicks to
 * the shared handler, and each is told apart by its integer tag.
 */
public final class HelpPanel extends BaseView implements View.OnClickListener {
	RelativeLayout container;
	ImageView helpImage;
	Button joystickButton;
	Button joystickButton2;
	Button motionButton;
	Button motionButton2;
	ViewFlipper flipper;
	ScreenMetrics dimens;
	Button backButton;

	public HelpPanel(Context c, ViewFlipper vf, ClickHandler ch, ScreenMetrics d) {
		super(c);
		context = c;
		flipper = vf;
		dimens = d;
		clickHandler = ch;

		helpImage = new ImageView(context);
		// The title image and back button start hidden. updateState is what shows them.
		helpImage.setBackgroundDrawable(loadDrawable(R.drawable.help_help));
		helpImage.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				ScreenMetrics.width, ScreenMetrics.helpTitleHeight());
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		helpImage.setLayoutParams(param);

		motionButton = new Button(context);
		motionButton.setBackgroundResource(R.drawable.help_motion_selector);
		// The tags are not in add order: motionButton2 is 34 and joystickButton2 is 33.
		motionButton.setTag(Integer.valueOf(31));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ScreenMetrics.motionButtonWidth(), ScreenMetrics.motionButtonHeight());
		// Vertical positions are fractions of screen height. At 960 px the four buttons sit at
		// 300, 403, 654 and 753 px from the top.
		params.topMargin = Math
				.round(ScreenMetrics.height * 0.3125F);
		params.leftMargin = ScreenMetrics.motionButtonLeftMargin();
		motionButton.setLayoutParams(params);

		joystickButton = new Button(context);
		joystickButton.setBackgroundResource(R.drawable.help_joy_selector);
		joystickButton.setTag(Integer.valueOf(32));
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				ScreenMetrics.joystickButtonWidth(), ScreenMetrics.joystickButtonHeight());
		// 0.41979167 × 960 = 403.0 after rounding. Math.round rounds half up, so a height of 480
		// gives 201.5 → 202.
		params2.topMargin = Math
				.round(ScreenMetrics.height * 0.41979167F);
		params2.leftMargin = ScreenMetrics.joystickButtonLeftMargin();
		joystickButton.setLayoutParams(params2);

		motionButton2 = new Button(context);
		motionButton2.setBackgroundResource(R.drawable.help_motion_selector);
		motionButton2.setTag(Integer.valueOf(34));
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				ScreenMetrics.motionButtonWidth(), ScreenMetrics.motionButtonHeight());
		params3.topMargin = Math
				.round(ScreenMetrics.height * 0.68125F);
		params3.leftMargin = ScreenMetrics.motionButtonLeftMargin();
		motionButton2.setLayoutParams(params3);

		joystickButton2 = new Button(context);
		joystickButton2.setBackgroundResource(R.drawable.help_joy_selector);
		joystickButton2.setTag(Integer.valueOf(33));
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				ScreenMetrics.joystickButtonWidth(), ScreenMetrics.joystickButtonHeight());
		params4.topMargin = Math
				.round(ScreenMetrics.height * 0.784375F);
		params4.leftMargin = ScreenMetrics.joystickButtonLeftMargin();
		joystickButton2.setLayoutParams(params4);

		backButton = new Button(c);
		backButton.setTag(Integer.valueOf(8));
		backButton.setBackgroundDrawable(loadDrawable(R.drawable.help_back));
		backButton.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				ScreenMetrics.helpBackButtonWidth(), ScreenMetrics.helpBackButtonHeight());
		// The back button is centred and pinned to the bottom edge, raised above the open bottom
		// gate.
		param2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		param2.bottomMargin = ScreenMetrics.bottomGateGap();
		param2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		backButton.setLayoutParams(param2);

		container = new RelativeLayout(c);
		container.setBackgroundDrawable(loadDrawable(R.drawable.options_bg1));

		// add
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(
				-1, -1);
		// Children are added in drawing order, and later views draw on top. The back button is
		// added last, so it stays above anything it overlaps.
		vf.addView(container, params5);
		container.addView(helpImage);
		container.addView(motionButton);
		container.addView(joystickButton);
		container.addView(motionButton2);
		container.addView(joystickButton2);
		container.addView(backButton);

		// register listener
		motionButton.setOnClickListener(this);
		joystickButton.setOnClickListener(this);
		motionButton2.setOnClickListener(this);
		joystickButton2.setOnClickListener(this);
		backButton.setOnClickListener(this);

	}

	/**
	 * The same visibility (View.VISIBLE, INVISIBLE or GONE) goes to both the title and the back
	 * button. aDrawableID must be a drawable resource, and it replaces the page background.
	 */
	public final void updateState(int aVisibility, int aDrawableID) {
		helpImage.setVisibility(aVisibility);
		backButton.setVisibility(aVisibility);
		container.setBackgroundDrawable(loadDrawable(aDrawableID));
	}

	@Override
	public final void onClick(View view) {
		// Clicks are dropped while no handler is set.
		if (clickHandler != null)
			clickHandler.onClick(view);
	}

}
