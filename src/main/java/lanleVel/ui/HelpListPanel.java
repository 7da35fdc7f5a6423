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

/**
 * Help list page: a title image, an eight-row list of animated controls below it, and a back
 * button. The panel adds itself to the flipper.
 */
public final class HelpListPanel extends BaseView implements View.OnClickListener
{

    public HelpListPanel(Context context, ViewFlipper viewflipper, ClickHandler clickhandler, ScreenMetrics screenmetrics)
    {
        super(context);
        // helpImage takes this id so the list can be placed below it. Ids only need to be unique
        // inside this layout.
        anchorId = 1;

        selectedIndex = 0;

        // 加载动画ID
        iconIds = (new int[] {
            R.anim.joystick_forward, R.anim.joystick_backward, R.anim.joystick_turn_left, R.anim.joystick_turn_right,
            R.anim.joystick_fly_up, R.anim.joystick_fly_down, R.anim.motion_control_trim1, R.anim.motion_control_trim2
        });
        // iconIds and labels are parallel arrays: row i shows labels[i] with iconIds[i]. Both hold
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
        dimens = screenmetrics;
        clickHandler = clickhandler;

        // The panel itself is the page, filling its parent.
        setBackgroundDrawable(loadDrawable(R.drawable.choose_backgroup));
        RelativeLayout.LayoutParams relativelayout_layoutparams = new RelativeLayout.LayoutParams(-1, -1);
        setLayoutParams(relativelayout_layoutparams);

        helpImage = new ImageView(context);
        helpImage.setId(anchorId);
        helpImage.setBackgroundDrawable(loadDrawable(R.drawable.help_help));
        RelativeLayout.LayoutParams relativelayout_layoutparams1 = new RelativeLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.helpTitleHeight());
        // 14 is RelativeLayout.CENTER_HORIZONTAL.
        relativelayout_layoutparams1.addRule(14);
        helpImage.setLayoutParams(relativelayout_layoutparams1);

        backButton = new Button(context);
        backButton.setTag(Integer.valueOf(88));
        backButton.setBackgroundDrawable(loadDrawable(R.drawable.help_back));
        RelativeLayout.LayoutParams relativelayout_layoutparams2 = new RelativeLayout.LayoutParams(ScreenMetrics.helpBackButtonWidth(), ScreenMetrics.helpBackButtonHeight());
        // 12 is ALIGN_PARENT_BOTTOM, which keeps the back button at the bottom edge, raised above
        // the open bottom gate.
        relativelayout_layoutparams2.addRule(12);
        relativelayout_layoutparams2.bottomMargin = ScreenMetrics.bottomGateGap();
        relativelayout_layoutparams2.addRule(14);
        backButton.setLayoutParams(relativelayout_layoutparams2);

        list = new ListView(context);
        adapter = new HelpListAdapter(this, context);
        list.setAdapter(adapter);
        // A 0 (transparent) cache hint keeps the page background visible while scrolling. A null
        // divider removes the lines between rows.
        list.setCacheColorHint(0);
        list.setDivider(null);
        RelativeLayout.LayoutParams relativelayout_layoutparams3 = new RelativeLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.helpListHeight());
        // 3 is RelativeLayout.BELOW. It depends on helpImage already carrying anchorId as its id.
        relativelayout_layoutparams3.addRule(3, anchorId);
        list.setLayoutParams(relativelayout_layoutparams3);

        // The list is added first so the title and back button draw over it.
        addView(list);
        addView(helpImage);
        addView(backButton);

        viewflipper.addView(this);

        // setOnClickListener
        backButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view)
    {
        // Clicks are ignored while no handler is set.
        if(clickHandler != null){
            clickHandler.onClick(view);
        }
    }

    final int anchorId;
    private Button backButton;
    ScreenMetrics dimens;
    private ViewFlipper flipper;
    private ImageView helpImage;
    private ListView list;
    int[] iconIds;
    HelpListAdapter adapter;
    String labels[];
    int selectedIndex;

}
