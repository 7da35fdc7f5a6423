package lanleVel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import lanleVel.callback.ClickHandler;
import lanleVel.util.ScreenMetrics;
import lanleVel.view.BaseView;

import com.icess.Activity.R;

/**
 * About screen: a header image, the help text below it and a back button. All start invisible
 * until setPanelState is called.
 */
public final class AboutView

extends BaseView implements View.OnClickListener

{

    ImageView image;

    Button backButton;

    View helpView;

    RelativeLayout container;

    ViewFlipper flipper;

    /**
     * The id lets helpView be placed BELOW the image.
     */
    final int  rootId   = 1;

    public AboutView(final Context context, final ViewFlipper flipper, final ClickHandler clickHandler) {
 	super(context);
 	
 	this.context = context;
 	this.flipper = flipper;
 	// Clears the flipper, so this container becomes its only child.
 	this.flipper.removeAllViews();
 	this.clickHandler = clickHandler;
 	
 	image        = new ImageView(context);
 	image.setId(rootId);
 	image.setBackgroundDrawable(loadDrawable(R.drawable.about_about));
 	image.setBackgroundDrawable(loadDrawable(R.drawable.about_about));
 	image.setVisibility(View.INVISIBLE);
 	final RelativeLayout.LayoutParams backImageParams = new RelativeLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.getImageHeight());
 	backImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
 	image.setLayoutParams(backImageParams);
 		
 	backButton   = new Button(context);
 	// The tag is what the click handler receives to identify this button.
 	backButton.setTag(9);
 	backButton.setBackgroundDrawable(loadDrawable(R.drawable.about_back));
 	backButton.setVisibility(View.INVISIBLE);
 	RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ScreenMetrics.getBackWidth(), ScreenMetrics.getBackHeight());
 	backParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
 	backParams.bottomMargin = ScreenMetrics.bottomGateGap();
 	backParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
 	backButton.setLayoutParams(backParams);
 	
 	helpView = LayoutInflater.from(context).inflate(R.layout.help_about, null);
     helpView.setVisibility(View.INVISIBLE);
 	final RelativeLayout.LayoutParams helpViewParams = new RelativeLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.getHelpHeight());
 	helpViewParams.addRule(RelativeLayout.BELOW, rootId);
     helpView.setLayoutParams(helpViewParams);
 		
 	this.container = new RelativeLayout(context);
 	this.container.setBackgroundDrawable(loadDrawable(R.drawable.options_bg1));
 	final RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
 	container.setLayoutParams(containerParams);
 	// Children are added in drawing order, so the back button draws on top of the image and the
 	// help text.
 	this.flipper.addView(container);
     container.addView(helpView);
     container.addView(image);     
     container.addView(backButton);
     backButton.setOnClickListener(this);
 }
    /**
     * panelState is a View visibility value applied to all three children. resId replaces the
     * container background.
     */
    public final void setPanelState(final int panelState, final int resId) {
	     image.setVisibility(panelState);
	     helpView.setVisibility(panelState);
	     backButton.setVisibility(panelState);
	     container.setBackgroundDrawable (loadDrawable(resId));
    }
    
    public final void onClick(final View v) {
	    if (this.clickHandler != null)
	    {
	 	    this.clickHandler.onClick(v);
	    }
	 }
}
