/*
 * Feeds the motion help list: one row per entry in the owner's labels, with the label text and the
 * animation found at the same index of animationIds. Rows are inflated once and then reused
 * through a view holder kept in the view's tag.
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

final class CarMotionHelpAdapter
extends ArrayAdapter
{
    public CarMotionHelpAdapter(CarMotionHelpView owner, Context context) {
    	// Resource 0 is never used, because getView inflates its own row layout.
    	super(context, 0);
    	this.owner = owner;
	}
    final CarMotionHelpView owner;
    
	/**
	 * The count comes from labels alone. animationIds must be at least as long, or getView throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final int getCount() {
		return owner.labels.length;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		CarMotionHelpViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.context).inflate(R.layout.joystick_help,
					null);
			holder = new CarMotionHelpViewHolder(this);
			holder.label = ((TextView) convertView.findViewById(R.id.textView));
			holder.icon = ((ImageView) convertView.findViewById(R.id.imageView));
			convertView.setTag(holder);
		}
		holder = (CarMotionHelpViewHolder)convertView.getTag();
		holder.label.setText(owner.labels[position]);
		holder.icon.setImageResource(owner.animationIds[position]);
		final AnimationDrawable animation = (AnimationDrawable) holder.icon.getDrawable();
		// Starting is deferred by 100 ms through a Handler. A new starter is posted on every bind,
		// recycled rows included.
		new Handler().postDelayed(new CarMotionAnimationStarter(this, animation), 100L);
		return convertView;
	}
}
