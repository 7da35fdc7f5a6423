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
 * Menu page: a title image, three play buttons stacked below it, and a back button pinned to the
 * bottom.
 */
public final class MenuPanel extends BaseView implements View.OnClickListener
{

	/**
	 * Starts at -2, the same value a half-play click sets. A joystick click sets -1. Other buttons
	 * leave it unchanged.
	 */
	public int selection = -2;
	ViewFlipper flipper;
	public Button playButton;
	public Button halfPlayButton;
	public Button joystickPlayButton;
	public Button backButton;
	public ImageView helpImage;

	public MenuPanel(Context context, ViewFlipper vf, ClickHandler ch) {
		super(context);
		this.context = context;
		flipper = vf;
		clickHandler = ch;

		helpImage = new ImageView(context);
		// Ids 1–4 form a chain: each button is ruled BELOW the previous id. Changing one id breaks
		// the stacking.
		helpImage.setId(1);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				ScreenMetrics.width, ScreenMetrics.menuTitleHeight());
		param.topMargin = ScreenMetrics.menuTitleTopMargin();
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);

		playButton = new Button(context);
		playButton.setBackgroundDrawable(loadDrawable(R.drawable.menu_play_full));
		playButton.setTag(Integer.valueOf(141));
		playButton.setId(2);
		// playButton is GONE. RelativeLayout skips gone anchors and follows their own rule, so
		// halfPlayButton, ruled below id 2, lands below the title.
		playButton.setVisibility(View.GONE);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				ScreenMetrics.menuButtonWidth(), ScreenMetrics.menuButtonHeight());
		param2.addRule(RelativeLayout.BELOW, 1);
		param2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		param2.topMargin = ScreenMetrics.menuButtonTopMargin();

		halfPlayButton = new Button(context);
		halfPlayButton
				.setBackgroundDrawable(loadDrawable(R.drawable.menu_play_half));
		halfPlayButton.setTag(Integer.valueOf(13));
		halfPlayButton.setId(3);
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
				ScreenMetrics.menuButtonWidth(), ScreenMetrics.menuButtonHeight());
		param3.addRule(RelativeLayout.BELOW, 2);
		param3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		param3.topMargin = ScreenMetrics.menuButtonTopMargin();

		joystickPlayButton = new Button(context);
		joystickPlayButton
				.setBackgroundDrawable(loadDrawable(R.drawable.menu_play_joystick));
		joystickPlayButton.setTag(Integer.valueOf(12));
		joystickPlayButton.setId(4);
		RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(
				ScreenMetrics.menuButtonWidth(), ScreenMetrics.menuButtonHeight());
		param4.addRule(RelativeLayout.BELOW, 3);
		param4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		param4.topMargin = ScreenMetrics.menuButtonTopMargin();

		backButton = new Button(context);
		backButton.setBackgroundDrawable(loadDrawable(R.drawable.choose_back));
		backButton.setTag(Integer.valueOf(14));
		RelativeLayout.LayoutParams param5 = new RelativeLayout.LayoutParams(
				ScreenMetrics.chooseBackButtonWidth(), ScreenMetrics.chooseBackButtonHeight());
		param5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		param5.bottomMargin = ScreenMetrics.bottomGateGap();
		param5.addRule(RelativeLayout.CENTER_HORIZONTAL);

		RelativeLayout localRelativeLayout = new RelativeLayout(context);
		// Tag 2 on the page layout is separate from view id 2, which belongs to playButton.
		localRelativeLayout.setTag(Integer.valueOf(2));
		localRelativeLayout
				.setBackgroundDrawable(loadDrawable(R.drawable.choose_backgroup));
		localRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1,
				-1));

		// The page goes into the flipper first. Each child then gets its params at addView.
		vf.addView(localRelativeLayout);
		localRelativeLayout.addView(helpImage, param);
		localRelativeLayout.addView(playButton, param2);
		localRelativeLayout.addView(halfPlayButton, param3);
		localRelativeLayout.addView(joystickPlayButton, param4);
		localRelativeLayout.addView(backButton, param5);

		// set onListener
		joystickPlayButton.setOnClickListener(this);
		halfPlayButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View view) {
		// selection only changes when a handler is set. It is updated before forwarding, so the
		// handler sees the new value.
		if (clickHandler != null) {
			if (view == halfPlayButton)
				selection = -2;
			else if (view == joystickPlayButton)
				selection = -1;
			clickHandler.onClick(view);
		}
	}

}
