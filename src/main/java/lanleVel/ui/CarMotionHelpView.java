/*
 * Builds a gesture help page and adds it to the flipper. The view itself holds a header image, a
 * list of five motion labels with animations below it, and a back button at the bottom.
 * CarMotionHelpAdapter reads labels and animationIds by position, so entry i of one pairs with
 * entry i of the other: stop, forward, backward, turn left, turn right. Back clicks, whose view
 * carries tag 88, go to the ClickHandler.
 */
package lanleVel.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import lanleVel.callback.ClickHandler;
import lanleVel.util.ScreenMetrics;
import lanleVel.view.BaseView;

import com.icess.Activity.R;

public final class CarMotionHelpView
extends BaseView implements View.OnClickListener{
	private ListView helpList;
	CarMotionHelpAdapter adapter;
	String[] labels;
	/**
	 * Order must match labels: the adapter pairs both arrays by index and takes its row count from
	 * labels.
	 */
	int[] animationIds = new int[]{R.anim.car_guesture_stop, R.anim.car_guesture_forward, R.anim.car_guesture_backward, 
			R.anim.car_guesture_turn_left, R.anim.car_guesture_turnright}; 
	private ImageView helpImage;
	
	private Button backButton;
	
	private ViewFlipper flipper;
	final int  imageId   = 1;
	
	public CarMotionHelpView(final Context context, final ViewFlipper flipper, final ClickHandler clickHandler) {
		super(context);
		this.context      = context;
		labels = new String[]{context.getString(R.string.stop), context.getString(R.string.forward), context.getString(R.string.backward), 
				context.getString(R.string.turn_left), context.getString(R.string.turn_right)}; 
	    this.flipper      = flipper;
	    this.clickHandler = clickHandler;
	    setBackgroundDrawable(loadDrawable(R.drawable.choose_backgroup));
	    setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	 	
	 	helpImage        = new ImageView(context);
	 	helpImage.setId(imageId);
	 	helpImage.setBackgroundDrawable(loadDrawable(R.drawable.help_help));
	 	final RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.getHelpImageHeight());
	 	imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	 	helpImage.setLayoutParams(imageParams);
	 		
	 	backButton   = new Button(context);
	 	backButton.setTag(88);
	 	backButton.setBackgroundDrawable(loadDrawable(R.drawable.help_back));
	 	RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ScreenMetrics.getBackWidth(), ScreenMetrics.getBackHeight());
	 	backParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	 	backParams.bottomMargin = ScreenMetrics.bottomGateGap();
	 	backParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	 	backButton.setLayoutParams(backParams);
		
		helpList = new ListView(context);
		adapter = new CarMotionHelpAdapter(this, context);
		this.helpList.setAdapter(adapter);
		this.helpList.setCacheColorHint(0);
		this.helpList.setDivider(null);
		final RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.getHelpHeight());
 	    // BELOW resolves only because helpImage carries imageId and is a sibling in this view.
 	    listParams.addRule(RelativeLayout.BELOW, imageId);
		this.helpList.setLayoutParams(listParams);
		// The list is added first, so the image and button draw over it where they overlap.
		this.addView(this.helpList);
		this.addView(this.helpImage);
		this.addView(this.backButton);
		// Unlike AboutView, the flipper is not cleared, so this page joins any pages already in
		// it.
		this.flipper.addView(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With a null handler the back button does nothing.
		if (this.clickHandler != null)
		{
			this.clickHandler.onClick(v);
		}
	}	
}
