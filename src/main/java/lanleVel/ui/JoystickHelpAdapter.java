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
 * Adapter with no backing array. The row count is fixed, and row content comes from the owner's
 * labels and animationIds.
 */
final class JoystickHelpAdapter extends ArrayAdapter
{

    public JoystickHelpAdapter(HelpListPanel help, Context context)
    {
        // Resource 0 is used because getView inflates its own row layout.
        super(context, 0);
        owner = help;
    }

    @Override
    public final int getCount()
    {
        // This must not exceed the length of labels or animationIds, or getView throws
        // ArrayIndexOutOfBoundsException.
        return 8;
    }

    // 处理 listView 动画
    @Override
    public final View getView(final int index, View convertView, ViewGroup parent)
    {
        View rowView;
        // New rows get a ViewHolder in their tag. Recycled rows reuse it and skip findViewById.
        if(convertView == null)
        {
            rowView = LayoutInflater.from(owner.context).inflate(R.layout.joystick_help, null);
            ViewHolder newHolder = new ViewHolder(this);
            newHolder.label = (TextView)rowView.findViewById(R.id.textView);
            newHolder.icon = (ImageView)rowView.findViewById(R.id.imageView);
            rowView.setTag(newHolder);
        } else
        {
            rowView = convertView;
        }
        ViewHolder holder = (ViewHolder)rowView.getTag();
        holder.label.setText(owner.labels[index]);
        holder.icon.setImageResource(owner.animationIds[index]);
        // Every animationIds entry must be an animation-list, or this cast throws. The start is posted
        // 100 ms later on a new Handler rather than called here, and each call to getView posts
        // another start.
        AnimationDrawable animation = (AnimationDrawable)holder.icon.getDrawable();
        (new Handler()).postDelayed(new AnimationStarter(this, animation), 100L);
        return rowView;
    }

    final HelpListPanel owner;
}
