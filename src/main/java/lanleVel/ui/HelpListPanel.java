/*
 * Builds a help page as a RelativeLayout: a title image across the top, a list of eight rows below
 * it, and a back button near the bottom, then puts itself into the given ViewFlipper. The list
 * rows come from JoystickHelpAdapter, which reads this panel's context, labels and animationIds
 * when each row is drawn, so those fields are set before the adapter and list are created. Only
 * the back button gets a click listener, and its clicks go to the shared ClickHandler.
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

public final class HelpListPanel extends BaseView implements View.OnClickListener
{

    public HelpListPanel(Context context, ViewFlipper viewflipper, ClickHandler clickhandler, ScreenMetrics screenmetrics)
    {
        super(context);
        // imageId is set first because both helpImage's id and the list's BELOW rule use it; the
        // two must hold the same value for the list to sit under the title.
        imageId = 1;

        selectedIndex = 0;

        // 加载动画ID
        animationIds = (new int[] {
            R.anim.joystick_forward, R.anim.joystick_backward, R.anim.joystick_turn_left, R.anim.joystick_turn_right,
            R.anim.joystick_fly_up, R.anim.joystick_fly_down, R.anim.motion_control_trim1, R.anim.motion_control_trim2
        });
        // animationIds and labels are parallel arrays: row i shows labels[i] with animationIds[i]. Both hold
        // eight entries to match the adapter's fixed count. The adapter inflates rows through this
        // context field.
        this.context = context;
        // 加载 label
        labels = (new String[] {
            context.getString(R.string.forward), context
            .getString(R.string.backward), context
            .getString(R.string.turn_left), context
            .getString(R.string.turn_right), context.getString(R.string.up), context
            .getString(R.string.down), context
            .getString(R.string.trim), context.getString(R.string.trim)
        });
        flipper = viewflipper;
        screenMetrics = screenmetrics;
        clickHandler = clickhandler;

        setBackgroundDrawable(loadDrawable(R.drawable.choose_backgroup));
        RelativeLayout.LayoutParams pageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(pageParams);

        helpImage = new ImageView(context);
        helpImage.setId(imageId);
        helpImage.setBackgroundDrawable(loadDrawable(R.drawable.help_help));
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.helpTitleHeight());
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        helpImage.setLayoutParams(imageParams);

        backButton = new Button(context);
        // The tag travels with the view that onClick passes to clickHandler.
        backButton.setTag(Integer.valueOf(88));
        backButton.setBackgroundDrawable(loadDrawable(R.drawable.help_back));
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ScreenMetrics.helpBackButtonWidth(), ScreenMetrics.helpBackButtonHeight());
        // The back button is kept at the bottom edge, raised above the open bottom gate.
        backParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        backParams.bottomMargin = ScreenMetrics.bottomGateGap();
        backParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        backButton.setLayoutParams(backParams);

        helpList = new ListView(context);
        adapter = new JoystickHelpAdapter(this, context);
        helpList.setAdapter(adapter);
        // A cache colour hint of 0 is transparent, so the list does not paint a solid colour over
        // the page background while scrolling; a null divider removes the lines between rows.
        helpList.setCacheColorHint(0);
        helpList.setDivider(null);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.helpListHeight());
        // This places the list below helpImage, which must already carry imageId as its id.
        listParams.addRule(RelativeLayout.BELOW, imageId);
        helpList.setLayoutParams(listParams);

        // Children are drawn in add order, so the back button is drawn over the list and title
        // where they overlap.
        addView(helpList);
        addView(helpImage);
        addView(backButton);

        // The panel adds itself to the flipper here, so a caller must not add it again: Android
        // throws IllegalStateException when a view that already has a parent is added.
        viewflipper.addView(this);

        // setOnClickListener
        backButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view)
    {
        // With no handler the click is dropped.
        if(clickHandler != null){
            clickHandler.onClick(view);
        }
    }

    final int imageId;
    private Button backButton;
    ScreenMetrics screenMetrics;
    private ViewFlipper flipper;
    private ImageView helpImage;
    private ListView helpList;
    int[] animationIds;
    JoystickHelpAdapter adapter;
    String labels[];
    int selectedIndex;

}
