/*
 * Supplies the rows of the car joystick help list: each row shows a label and an animated icon,
 * taken by position from the owning CarJoystickHelpView's parallel labels and animationIds arrays.
 * A row view is inflated once, and a CarJoystickHelpViewHolder stored as its tag lets later calls
 * reuse it. Each row's animation is handed to a CarJoystickAnimationStarter on a Handler 100 ms
 * after the row is bound.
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

final class CarJoystickHelpAdapter extends ArrayAdapter {
    final CarJoystickHelpView owner;

    public CarJoystickHelpAdapter(CarJoystickHelpView owner, Context context) {
        // The resource id 0 and the absence of items mean the ArrayAdapter's own list stays empty;
        // rows are driven only by getCount and the owner's arrays.
        super(context, 0);
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        // The count is fixed at 4, so positions 0 to 3 index the owner's arrays, and each array
        // must hold at least four entries.
        return 4;
    }

    @Override
    public final View getView(int pos, View view, ViewGroup viewGroup) {
        CarJoystickHelpViewHolder viewHolder;

        if(view == null) {
            view = LayoutInflater.from(owner.context).inflate(R.layout.joystick_help, null);
            viewHolder = new CarJoystickHelpViewHolder(this);
            viewHolder.label = (TextView) view.findViewById(R.id.textView);
            viewHolder.icon = (ImageView) view.findViewById(R.id.imageView);
            view.setTag(viewHolder);
        } else {
            // A recycled row carries the holder set on it when it was inflated.
            viewHolder = (CarJoystickHelpViewHolder)view.getTag();
        }

        viewHolder.label.setText(owner.labels[pos]);
        viewHolder.icon.setImageResource(owner.animationIds[pos]);
        // The cast needs each animationIds resource to load as an AnimationDrawable, or it throws
        // ClassCastException; the drawable is then posted to CarJoystickAnimationStarter after 100
        // ms.
        AnimationDrawable animation = (AnimationDrawable)viewHolder.icon.getDrawable();
        (new Handler()).postDelayed(new CarJoystickAnimationStarter(this, animation), 100L);
        return view;
    }
}
