/*
 * Builds a choice page in a new RelativeLayout that is added to the given ViewFlipper: a title
 * image, a column of up to three play buttons chained below it by view ids, and a back button at
 * the bottom. Each button is positioned by the LayoutParams passed when it is added to the page.
 * onClick records which play mode was picked in the public selection field before forwarding the
 * view to the shared ClickHandler.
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

public final class MenuPanel extends BaseView implements View.OnClickListener
{

	/**
	 * -2 matches what a halfPlayButton click sets, so until the joystick button is pressed
	 * selection reads as -2.
	 */
	public int selection = -2;
	ViewFlipper flipper;
	public Button playButton;
	public Button halfPlayButton;
	public Button joystickPlayButton;
	public Button backButton;
	public ImageView titleImage;

	public MenuPanel(Context context, ViewFlipper vf, ClickHandler ch) {
		super(context);
		this.context = context;
		flipper = vf;
		clickHandler = ch;

		titleImage = new ImageView(context);
		// Ids 1 to 4 form a chain: each play button is placed BELOW the id before it, so changing
		// an id means changing the matching BELOW rule.
		titleImage.setId(1);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ScreenMetrics.width, ScreenMetrics.menuTitleHeight());
		titleParams.topMargin = ScreenMetrics.menuTitleTopMargin();
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		playButton = new Button(context);
		playButton.setBackgroundDrawable(loadDrawable(R.drawable.menu_play_full));
		playButton.setTag(Integer.valueOf(141));
		playButton.setId(2);
		// playButton is GONE, so it takes no space and RelativeLayout follows its own BELOW rule
		// instead, leaving halfPlayButton directly under the title; making it visible pushes the
		// other two buttons down by one slot.
		playButton.setVisibility(View.GONE);
		RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(
				ScreenMetrics.menuButtonWidth(), ScreenMetrics.menuButtonHeight());
		playParams.addRule(RelativeLayout.BELOW, 1);
		playParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		playParams.topMargin = ScreenMetrics.menuButtonTopMargin();

		halfPlayButton = new Button(context);
		halfPlayButton
				.setBackgroundDrawable(loadDrawable(R.drawable.menu_play_half));
		halfPlayButton.setTag(Integer.valueOf(13));
		halfPlayButton.setId(3);
		RelativeLayout.LayoutParams halfPlayParams = new RelativeLayout.LayoutParams(
				ScreenMetrics.menuButtonWidth(), ScreenMetrics.menuButtonHeight());
		halfPlayParams.addRule(RelativeLayout.BELOW, 2);
		halfPlayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		halfPlayParams.topMargin = ScreenMetrics.menuButtonTopMargin();

		joystickPlayButton = new Button(context);
		joystickPlayButton
				.setBackgroundDrawable(loadDrawable(R.drawable.menu_play_joystick));
		joystickPlayButton.setTag(Integer.valueOf(12));
		joystickPlayButton.setId(4);
		RelativeLayout.LayoutParams joystickPlayParams = new RelativeLayout.LayoutParams(
				ScreenMetrics.menuButtonWidth(), ScreenMetrics.menuButtonHeight());
		joystickPlayParams.addRule(RelativeLayout.BELOW, 3);
		joystickPlayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		joystickPlayParams.topMargin = ScreenMetrics.menuButtonTopMargin();

		backButton = new Button(context);
		backButton.setBackgroundDrawable(loadDrawable(R.drawable.choose_back));
		backButton.setTag(Integer.valueOf(14));
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				ScreenMetrics.chooseBackButtonWidth(), ScreenMetrics.chooseBackButtonHeight());
		backParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		backParams.bottomMargin = ScreenMetrics.bottomGateGap();
		backParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		RelativeLayout pageLayout = new RelativeLayout(context);
		pageLayout.setTag(Integer.valueOf(2));
		pageLayout
				.setBackgroundDrawable(loadDrawable(R.drawable.choose_backgroup));
		pageLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// The page added to the flipper is pageLayout, not this panel, so the buttons are children
		// of pageLayout.
		vf.addView(pageLayout);
		pageLayout.addView(titleImage, titleParams);
		pageLayout.addView(playButton, playParams);
		pageLayout.addView(halfPlayButton, halfPlayParams);
		pageLayout.addView(joystickPlayButton, joystickPlayParams);
		pageLayout.addView(backButton, backParams);

		// set onListener
		joystickPlayButton.setOnClickListener(this);
		halfPlayButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View view) {
		// selection is updated only when a handler exists, and before the handler runs, so the
		// handler can read the new value; clicks on playButton or backButton leave it unchanged.
		if (clickHandler != null) {
			if (view == halfPlayButton)
				selection = -2;
			else if (view == joystickPlayButton)
				selection = -1;
			clickHandler.onClick(view);
		}
	}

}
