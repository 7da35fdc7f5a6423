/*
 * Builds an about page inside the given ViewFlipper: it empties the flipper, then adds one
 * full-size RelativeLayout. That container holds an inflated text layout placed below a header
 * image, plus a back button pinned to the bottom centre. Visibility and background are changed
 * afterwards only through setPanelState. Clicks on the back button, whose tag is 9, are relayed to
 * the shared ClickHandler as the clicked view.
 */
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
 * About screen: a header image, the about text below it and a back button. All start invisible
 * until setPanelState is called.
 */
public final class AboutView

extends BaseView implements View.OnClickListener

{

    ImageView image;

    Button backButton;

    View aboutText;

    RelativeLayout container;

    ViewFlipper flipper;

    /**
     * The id lets aboutText be placed BELOW the image.
     */
    final int  imageId   = 1;

    public AboutView(final Context context, final ViewFlipper flipper, final ClickHandler clickHandler) {
 	super(context);
 	
 	this.context = context;
 	this.flipper = flipper;
 	// Every page already in the flipper is dropped here, so after this constructor the container
 	// is the flipper's only child.
 	this.flipper.removeAllViews();
 	this.clickHandler = clickHandler;
 	
 	image        = new ImageView(context);
 	image.setId(imageId);
 	image.setBackgroundDrawable(loadDrawable(R.drawable.about_about));
 	image.setBackgroundDrawable(loadDrawable(R.drawable.about_about));
 	image.setVisibility(View.INVISIBLE);
 	// The header spans the full screen width from ScreenMetrics, and its height comes from
 	// getImageHeight.
 	final RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.getImageHeight());
 	imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
 	image.setLayoutParams(imageParams);
 		
 	backButton   = new Button(context);
 	// The tag travels with the view into clickHandler.onClick, which receives this button as its
 	// argument.
 	backButton.setTag(9);
 	backButton.setBackgroundDrawable(loadDrawable(R.drawable.about_back));
 	backButton.setVisibility(View.INVISIBLE);
 	RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ScreenMetrics.getBackWidth(), ScreenMetrics.getBackHeight());
 	backParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
 	backParams.bottomMargin = ScreenMetrics.bottomGateGap();
 	backParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
 	backButton.setLayoutParams(backParams);
 	
 	// Inflated with a null parent, so the root's own layout_ attributes are not applied; the
 	// params set below alone decide its size.
 	aboutText = LayoutInflater.from(context).inflate(R.layout.help_about, null);
     aboutText.setVisibility(View.INVISIBLE);
 	final RelativeLayout.LayoutParams aboutTextParams = new RelativeLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.getHelpHeight());
 	// BELOW resolves only because the image is a sibling in the same container and carries
 	// imageId. If that id changed, or the image were not added to container, the text would sit at
 	// the top.
 	aboutTextParams.addRule(RelativeLayout.BELOW, imageId);
     aboutText.setLayoutParams(aboutTextParams);
 		
 	this.container = new RelativeLayout(context);
 	this.container.setBackgroundDrawable(loadDrawable(R.drawable.options_bg1));
 	final RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
 	container.setLayoutParams(containerParams);
 	// Children are added in drawing order, so the back button draws on top of the image and the
 	// about text.
 	this.flipper.addView(container);
     container.addView(aboutText);
     container.addView(image);     
     container.addView(backButton);
     // The view itself listens, so clicks reach onClick below, which relays them.
     backButton.setOnClickListener(this);
 }
    /**
     * visibility is a View visibility value applied to all three children. backgroundResId replaces the
     * container background.
     */
    public final void setPanelState(final int visibility, final int backgroundResId) {
	     // For example, setPanelState(View.VISIBLE, R.drawable.options_bg1) reveals all three
	     // children over the same background the constructor set.
	     image.setVisibility(visibility);
	     aboutText.setVisibility(visibility);
	     backButton.setVisibility(visibility);
	     container.setBackgroundDrawable (loadDrawable(backgroundResId));
    }
    
    public final void onClick(final View v) {
	    // With a null handler the back button does nothing.
	    if (this.clickHandler != null)
	    {
	 	    this.clickHandler.onClick(v);
	    }
	 }
}
