/*
 * Builds a full-screen page with a centred next button and a bottom-anchored back button. Both
 * buttons send their clicks to the shared ClickHandler, which tells them apart by their Integer
 * tags. Building the page does not attach it: it joins the flipper only when show is called, so
 * the caller controls when it appears.
 */
package lanleVel.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import lanleVel.callback.ClickHandler;
import lanleVel.util.ScreenMetrics;
import lanleVel.view.BaseView;

import com.icess.Activity.R;

/**
 * Skip-mode page between the Bluetooth page and the mode screen: back (1112) and forward to the
 * mode screen (1102). show() adds the page to the flipper.
 */
public final class StatusView extends BaseView implements View.OnClickListener
{
	public Button nextButton;
	public Button backButton;
	ViewFlipper flipper;

	public StatusView(Context context, ViewFlipper vf, ClickHandler ch) {
		super(context);
		clickHandler = ch;
		flipper = vf;

		nextButton = new Button(context);
		nextButton.setBackgroundDrawable(loadDrawable(R.drawable.choose_next));
		// Neither button gets a view id, so the handler identifies them only by this tag.
		nextButton.setTag(Integer.valueOf(1102));
		// Unlike the back button, next takes no size from ScreenMetrics; WRAP_CONTENT sizes it
		// from its own content and background.
		RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		nextParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		backButton = new Button(context);
		backButton.setBackgroundDrawable(loadDrawable(R.drawable.choose_back));
		backButton.setTag(Integer.valueOf(1112));
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				ScreenMetrics.chooseBackButtonWidth(), ScreenMetrics.chooseBackButtonHeight());
		backParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		backParams.bottomMargin = ScreenMetrics.bottomGateGap();
		backParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		setBackgroundDrawable(loadDrawable(R.drawable.choose_backgroup));
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		addView(nextButton, nextParams);
		addView(backButton, backParams);

		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * Call this only once, because ViewGroup.addView throws IllegalStateException for a child that
	 * already has a parent.
	 */
	public final void show() {
		flipper.addView(this);
	}

	@Override
	public final void onClick(View view) {
		// With no handler set, clicks do nothing; BaseView.setListener can supply one later.
		if (clickHandler != null)
			clickHandler.onClick(view);
	}
}
