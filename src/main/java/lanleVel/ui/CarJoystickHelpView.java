/*
 * Builds a full-screen help page with a title image at the top, a four-row list of joystick moves
 * below it, and a back button at the bottom. The page adds itself to the given ViewFlipper. Its
 * CarJoystickHelpAdapter reads the context, labels and animationIds fields back from this view
 * while binding rows. A back button click is forwarded to the shared ClickHandler.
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

public final class CarJoystickHelpView extends BaseView implements View.OnClickListener {
    int[] animationIds;
    int selectedIndex = 0;
    /**
     * Serves as the title image's view id, so the list can be placed BELOW it in this
     * RelativeLayout.
     */
    final int imageId = 1;
    String[] labels;
    CarJoystickHelpAdapter adapter;
    private ListView helpList;
    private ImageView helpImage;
    private Button backButton;
    private ViewFlipper flipper;
    ScreenMetrics screenMetrics;

    public CarJoystickHelpView(Context context, ViewFlipper flipper, ClickHandler clickHandler, ScreenMetrics screenMetrics) {
        super(context);
        // animationIds and labels are parallel: index i is the same move in both. Each must hold
        // at least four entries because CarJoystickHelpAdapter.getCount returns 4.
        animationIds = new int[]{R.anim.car_joystick_forward, R.anim.car_joystick_backward, R.anim.car_joystick_turn_left, R.anim.car_joystick_turn_right};
        // CarJoystickHelpAdapter inflates its rows from owner.context, so this field must be set
        // before the list asks for rows.
        this.context = context;
        labels = new String[]{context.getString(R.string.forward), context.getString(R.string.backward), context.getString(R.string.turn_left), context.getString(R.string.turn_right)};
        this.flipper = flipper;
        this.screenMetrics = screenMetrics;
        this.clickHandler = clickHandler;
        setBackgroundDrawable(loadDrawable(R.drawable.choose_backgroup));

        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        helpImage = new ImageView(context);
        helpImage.setId(imageId);
        helpImage.setBackgroundDrawable(loadDrawable(R.drawable.help_help));
        // The title spans the full screen width and uses the help title height from ScreenMetrics.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.helpTitleHeight());
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        helpImage.setLayoutParams(imageParams);

        backButton = new Button(context);
        // The ClickHandler receives this button as the clicked view, and tag 88 is what marks it
        // as the help back button.
        backButton.setTag(88);
        backButton.setBackgroundDrawable(loadDrawable(R.drawable.help_back));
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ScreenMetrics.helpBackWidth(), ScreenMetrics.helpBackHeight());
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParams.bottomMargin = ScreenMetrics.bottomGateGap();
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        backButton.setLayoutParams(buttonParams);

        helpList = new ListView(context);
        adapter = new CarJoystickHelpAdapter(this, context);
        helpList.setAdapter(adapter);
        // A cache colour hint of 0 is transparent, so the page background stays visible while the
        // list scrolls; the null divider removes the lines between rows.
        helpList.setCacheColorHint(0);
        helpList.setDivider(null);

        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.helpListHeight());
        // This rule only takes effect because helpImage carries imageId and is a child of the same
        // RelativeLayout.
        listParams.addRule(RelativeLayout.BELOW, imageId);
        helpList.setLayoutParams(listParams);

        // The list is added first and the button last, so where they overlap the button is drawn
        // on top.
        addView(helpList);
        addView(helpImage);
        addView(backButton);
        flipper.addView(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // A null ClickHandler makes the back button do nothing.
        if (clickHandler != null)
            clickHandler.onClick(v);
    }
}
