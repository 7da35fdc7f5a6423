/*
 * Builds the vehicle type page, with car and helicopter buttons stacked in the middle and a back
 * button in a strip along the bottom. All of these sit on a background layer, buttonLayer, and it
 * is buttonLayer, not this view, that goes into the ViewFlipper. A centre image, the back button
 * and a next button start invisible, and setState shows or hides the three together and swaps the
 * layer's background. Every button sends its click to this view, which forwards it to the shared
 * ClickHandler, where the views differ by their tags.
 */
package lanleVel.ui;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import lanleVel.callback.ClickHandler;
import lanleVel.util.ScreenMetrics;
import lanleVel.view.BaseView;

import com.icess.Activity.R;

public final class VehicleChooserView extends BaseView implements View.OnClickListener {
    Button nextButton;
    Button backButton;
    ImageView centerImage;
    Button carButton;
    Button helicopterButton;
    RelativeLayout buttonLayer;
    ViewFlipper flipper;

    public VehicleChooserView(Context context, ViewFlipper flipper, ClickHandler clickHandler) {
        super(context);

        this.context = context;
        this.flipper = flipper;
        this.clickHandler = clickHandler;

        centerImage = new ImageView(context);
        centerImage.setVisibility(View.INVISIBLE);
        // Id 1 is the anchor that the button container is placed BELOW. Since INVISIBLE keeps the
        // view's layout space, the image still pushes the buttons down while hidden.
        centerImage.setId(1);

        carButton = new Button(context);
        carButton.setBackgroundDrawable(loadDrawable(R.drawable.choosetype_car));
        // Tag 1101 is how the ClickHandler can tell the car choice apart.
        carButton.setTag(1101);

        helicopterButton = new Button(context);
        helicopterButton.setBackgroundDrawable(loadDrawable(R.drawable.choosetype_helicopter));
        helicopterButton.setTag(11);

        nextButton = new Button(context);
        nextButton.setBackgroundDrawable(loadDrawable(R.drawable.choose_next));
        // A handler that reads only the tag gets 11 from either this button or helicopterButton.
        nextButton.setTag(11);
        nextButton.setVisibility(View.INVISIBLE);

        backButton = new Button(context);
        backButton.setBackgroundDrawable(loadDrawable(R.drawable.choose_back));
        backButton.setTag(10);
        backButton.setVisibility(View.INVISIBLE);

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.VERTICAL);
        buttonLayout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams carParams = new LinearLayout.LayoutParams(ScreenMetrics.typeButtonWidth(), ScreenMetrics.typeButtonHeight());
        LinearLayout.LayoutParams helicopterParams = new LinearLayout.LayoutParams(ScreenMetrics.typeButtonWidth(), ScreenMetrics.typeButtonHeight());
        // The gap is 1.25% of the screen height: a height of 480 gives round(6.0) = 6 px.
        helicopterParams.topMargin = Math.round((float)ScreenMetrics.height * 0.0125F);

        buttonLayout.addView(carButton, carParams);
        buttonLayout.addView(helicopterButton, helicopterParams);

        AbsoluteLayout bottomStrip = new AbsoluteLayout(context);
        // Id 2 is the anchor that the button container is placed ABOVE.
        bottomStrip.setId(2);

        LinearLayout backLayout = new LinearLayout(context);
        backLayout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(ScreenMetrics.chooseBackWidth(), ScreenMetrics.chooseBackHeight());
        backLayout.addView(backButton, backParams);

        // The back row fills the strip's width from its top-left corner, so its CENTER gravity
        // centres the button horizontally.
        AbsoluteLayout.LayoutParams backLayoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
        bottomStrip.addView(backLayout, backLayoutParams);

        buttonLayer = new RelativeLayout(context);
        // Tag 0 marks the layer itself, apart from the buttons' tags.
        buttonLayer.setTag(0);
        buttonLayer.setBackgroundDrawable(loadDrawable(R.drawable.options_bg1));

        RelativeLayout.LayoutParams buttonLayerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        buttonLayer.setLayoutParams(buttonLayerParams);

        RelativeLayout.LayoutParams centerImageParams = new RelativeLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.chooseImageHeight());
        centerImageParams.topMargin = ScreenMetrics.chooseImageTop();
        centerImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams buttonContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Together these rules make the container fill the space between the centre image and the
        // bottom strip, where its CENTER gravity centres the two buttons.
        buttonContainerParams.addRule(RelativeLayout.BELOW, 1);
        buttonContainerParams.addRule(RelativeLayout.ABOVE, 2);

        RelativeLayout.LayoutParams bottomStripParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomStripParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The strip sits on the bottom edge, lifted by the same bottomGateGap used for the help
        // page's back button.
        bottomStripParams.bottomMargin = ScreenMetrics.bottomGateGap();

        buttonLayer.addView(centerImage, centerImageParams);
        buttonLayer.addView(buttonLayout, buttonContainerParams);
        buttonLayer.addView(bottomStrip, bottomStripParams);

        // The constructor never adds this view itself to a parent; it only acts as click listener
        // for the four buttons.
        this.flipper.addView(buttonLayer);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        helicopterButton.setOnClickListener(this);
        carButton.setOnClickListener(this);
    }

    /**
     * visibility is applied to all three views at once, so they are always shown or hidden
     * together, and the background is loaded from backgroundResId.
     */
    public final void setState(int visibility, int backgroundResId) {
        centerImage.setVisibility(visibility);
        nextButton.setVisibility(visibility);
        backButton.setVisibility(visibility);
        buttonLayer.setBackgroundResource(backgroundResId);
    }

    @Override
    public final void onClick(View view) {
        // Every click is logged at error level with the view and the handler's string form, before
        // the handler is checked for null.
        Log.e("clickDelegate",view+":"+clickHandler);
        if (clickHandler != null)
            clickHandler.onClick(view);
    }
}
