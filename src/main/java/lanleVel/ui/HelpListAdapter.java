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
 * labels and iconIds.
 */
final class HelpListAdapter extends ArrayAdapter
{

    public HelpListAdapter(HelpListPanel help, Context context)
    {
        // Resource 0 is used because getView inflates its own row layout.
        super(context, 0);
        owner = help;
    }

    @Override
    public final int getCount()
    {
        // This must not exceed the length of labels or iconIds, or getView throws
        // ArrayIndexOutOfBoundsException.
        return 8;
    }

    // 处理 listView 动画
    @Override
    public final View getView(final int index, View view, ViewGroup viewgroup)
    {
        View view1;
        // New rows get a ViewHolder in their tag. Recycled rows reuse it and skip findViewById.
        if(view == null)
        {
            view1 = LayoutInflater.from(owner.context).inflate(R.layout.joystick_help, null);
            ViewHolder viewholder = new ViewHolder(this);
            viewholder.labelView = (TextView)view1.findViewById(R.id.textView);
            viewholder.iconView = (ImageView)view1.findViewById(R.id.imageView);
            view1.setTag(viewholder);
        } else
        {
            view1 = view;
        }
        ViewHolder viewholder2 = (ViewHolder)view1.getTag();
        viewholder2.labelView.setText(owner.labels[index]);
        viewholder2.iconView.setImageResource(owner.iconIds[index]);
        // Every iconIds entry must be an animation-list, or this cast throws. The start is posted
        // 100 ms later on a new Handler rather than called here, and each call to getView posts
        // another start.
        AnimationDrawable animation = (AnimationDrawable)viewholder2.iconView.getDrawable();
        (new Handler()).postDelayed(new AnimationStarter(this, animation), 100L);
        return view1;
    }

    final HelpListPanel owner;
}
