/*
 * Fills the help ListView. Each row is inflated from the joystick_help layout and shows the label
 * and animation at its position in the owning HelpView's arrays. A ViewHolder is stored in each
 * new row's tag so a recycled row skips findViewById. Every bind posts an AnimationStarter so the
 * row's animation begins about 100 ms later.
 */
package lanleVel.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icess.Activity.R;

/**
 * 填充HelpView中ListView的Adapter封装类
 *
 * 主要是对ListView进行每个item布局上的设置
 */
final class MotionHelpAdapter extends ArrayAdapter
{
	/**
	 * Supplies the context, labels and animationIds used by every row.
	 */
	final HelpView owner;

	public MotionHelpAdapter(final HelpView owner, final Context context) {
		// A resource id of 0 and no backing list. getCount and getView are overridden, so
		// ArrayAdapter's own data is never consulted.
		super(context, 0);
		this.owner = owner;
	}

	@Override
	public final int getCount() {
		// Fixed row count; labels and animationIds must each hold at least 8 entries or
		// getView throws ArrayIndexOutOfBoundsException.
		return 8;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view;
		ViewHolder viewHolder;
		// A new row is inflated only when the ListView has no recycled view to offer. Rows from
		// convertView already carry their ViewHolder in the tag.
		if (convertView == null) {
			view = LayoutInflater.from(owner.context).inflate(
					R.layout.joystick_help, null);
			viewHolder = new ViewHolder(this);
			viewHolder.label = (TextView) view
					.findViewById(R.id.textView);
			viewHolder.icon = (ImageView) view
					.findViewById(R.id.imageView);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.label.setText(owner.labels[position]);
		viewHolder.icon.setImageResource(owner.animationIds[position]);

		// Assumes every animationIds entry inflates to an AnimationDrawable; any other drawable
		// type throws ClassCastException here.
		final AnimationDrawable animation = (AnimationDrawable) viewHolder.icon.getDrawable();
		// Each bind creates a new Handler on the calling thread and schedules start 100 ms later
		// rather than calling it now, so the row can finish being bound and attached first.
		new Handler().postDelayed(new AnimationStarter(this, animation), 100);
		return view;
	}
}
