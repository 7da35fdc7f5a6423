/*
 * Builds the help screen, which has a header image, a list of eight labeled animations and a back
 * button, and adds it to the ViewFlipper passed in. The constructor fills labels first and then
 * creates a MotionHelpAdapter. The adapter reads labels, animationIds and the inherited context
 * from this view by row position. The back button's clicks come back to onClick, which passes them
 * to the ClickHandler. If no handler was given, the clicks are dropped.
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

/**
 * 帮助界面的封装：解释操控助手所需要的操作
 *
 * 主要采用android.widget.ListView组件来封装每个操控助手
 * ListView由HelpAdapter填充
 */
public final class HelpView extends BaseView implements View.OnClickListener
{
	/**
	 * 帮助界面的显示图
	 */
	private ImageView helpImage;

	/**
	 * 帮助界面的返回主页的btn
	 */
	private Button backButton;

	/**
	 * 帮助界面的ListView
	 */
	private ListView helpList;

	/**
	 * 用于填充ListView的Adapter
	 */
	MotionHelpAdapter adapter;

	/**
	 * 帮助界面的动画描述
	 */
	String[] labels;

	/**
	 * 用来在ViewFlipper切换主页界面
	 */
	private ViewFlipper flipper;

	/**
	 * View id given to helpImage so the list can be anchored BELOW it. It must differ from the ids
	 * of the other children in this layout.
	 */
	final int imageId = 1;

	public HelpView(final Context context, final ViewFlipper flipper,
			final ClickHandler clickHandler) {
		super(context);
		// Order must match animationIds index for index: MotionHelpAdapter reads both arrays by row
		// position and always shows 8 rows, so each array needs at least 8 entries.
		labels = new String[] { context.getString(R.string.forward),
				context.getString(R.string.backward),
				context.getString(R.string.turn_left),
				context.getString(R.string.turn_right), context.getString(R.string.up),
				context.getString(R.string.down), context.getString(R.string.trim),
				context.getString(R.string.trim) };
		// context and clickHandler are fields inherited from BaseView. MotionHelpAdapter reads
		// owner.context to inflate rows, and onClick reads clickHandler.
		this.context = context;
		this.flipper = flipper;
		this.clickHandler = clickHandler;
		setBackgroundDrawable(loadDrawable(R.drawable.choose_backgroup));
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT)); // 演示界面的布局参数

		/**
		 * 构造演示图片
		 */
		helpImage = new ImageView(context);
		// Without this id the BELOW rule on the list cannot find the header, and the list would
		// start at the top and overlap the image.
		helpImage.setId(imageId);
		helpImage.setBackgroundDrawable(loadDrawable(R.drawable.help_help));
		// The header spans the full screen width and is centered horizontally at the top of this
		// RelativeLayout.
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				ScreenMetrics.width, ScreenMetrics.helpImageHeight());
		imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		helpImage.setLayoutParams(imageParams);

		/**
		 * 构造返回主页的btn
		 */
		backButton = new Button(context);
		// The tag travels with the view passed to clickHandler.onClick, so changing it changes
		// what the handler receives.
		backButton.setTag(88);
		backButton
				.setBackgroundDrawable(loadDrawable(R.drawable.help_back));
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				ScreenMetrics.backButtonWidth(), ScreenMetrics.backButtonHeight());
		// The back button is pinned to the bottom center, raised by bottomGateGap pixels.
		backParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		backParams.bottomMargin = ScreenMetrics.bottomGateGap();
		backParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		backButton.setLayoutParams(backParams);

		/**
		 * 构造ListView
		 */
		helpList = new ListView(context);
		adapter = new MotionHelpAdapter(this, context);
		helpList.setAdapter(adapter);
		// A cache color hint of 0 keeps the list's scrolling cache transparent, so the view's
		// background shows through while scrolling. A null divider removes the separator lines
		// between rows.
		helpList.setCacheColorHint(0);
		helpList.setDivider(null);

		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ScreenMetrics.width,
				ScreenMetrics.helpListHeight());
		listParams.addRule(RelativeLayout.BELOW, imageId);
		helpList.setLayoutParams(listParams);
		// Later children are drawn on top in a RelativeLayout. Adding the list first lets the
		// header and the back button draw over it.
		addView(helpList);
		addView(helpImage);
		addView(backButton);

		/**
		 * 把HelpView加到flipper全局页面动画中
		 */
		flipper.addView(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * 每个操控助手的动画资源
	 */
	int[] animationIds = { R.anim.motion_control_forward,
			R.anim.motion_control_backward,
			R.anim.motion_control_turn_left,
			R.anim.motion_control_turn_right,
			R.anim.motion_control_fly_up,
			R.anim.motion_control_fly_down,
			R.anim.motion_control_trim1,
			R.anim.motion_control_trim2 };

	@Override
	public final void onClick(View v) {
		// With no handler, a back press does nothing.
		if (clickHandler != null) {
			clickHandler.onClick(v);
		}
	}
}
