/*
 * Shows one helicopter image centred near the bottom of its parent, inside a horizontally centred
 * row. The view stays invisible until its owner shows it, as ControlView.activate does.
 * setDirection swaps the image for direction indexes 0 to 8. It remembers the last index so that
 * repeated calls neither reload nor report a change.
 */
package lanleVel.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.landatia.components.graphics.BitmapLoader;
import com.landatia.components.graphics.Quality;

import lanleVel.util.DensityUtil;
import lanleVel.util.UiSetup;

import com.icess.Activity.R;

public final class HelicopterImageView extends RelativeLayout {
    private int imageIndex;
    private Context context;
    ImageView imageView;

    public HelicopterImageView(Context context) {
        super(context);
        // Index 0 matches the heli_center image set below, so a first setDirection(0) reports no
        // change.
        imageIndex = 0;
        this.context = context;
        imageView = new ImageView(context);
        imageView.setBackgroundDrawable(loadDrawable(R.drawable.heli_center));
        UiSetup.init();
        
        // The context must be an Activity, or this cast throws ClassCastException.
        int screenHeight=((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams imageRowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The margin is 6.5% of the display height: a display 800 px high gives (int)52.0 = 52 px.
        imageRowParams.bottomMargin = (int)((float)screenHeight * 0.065F);
        imageRowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        LinearLayout imageRow = new LinearLayout(context);
        imageRow.setGravity(Gravity.CENTER);
        // The image is 80 by 60 dip, converted to pixels for the display.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(DensityUtil.dipToPx(context, 80F), DensityUtil.dipToPx(context, 60F));
        imageRow.addView(imageView, imageParams);
        addView(imageRow, imageRowParams);
        // Starts hidden; ControlView.activate shows it and ControlView.restore hides it again.
        setVisibility(View.INVISIBLE);
    }

    /**
     * Decodes a fresh bitmap on every call, with no caching. Middle quality is RGB_565, two bytes
     * per pixel and no alpha.
     */
    private Drawable loadDrawable(int id) {
        return new BitmapDrawable(BitmapLoader.loadBitmap(context, id, Quality.Middle));
    }

    public final boolean setDirection(int direction) {
        boolean changed;
        // The index is stored even when no case matches. setDirection(9) therefore returns true
        // and keeps the old image, and a second setDirection(9) returns false.
        if(imageIndex != direction) {
            imageIndex = direction;
            switch(imageIndex) {
                case 0: 
                    imageView.setBackgroundDrawable(loadDrawable(R.drawable.heli_center));
                    break;
                case 1:
                    imageView.setBackgroundDrawable(loadDrawable(R.drawable.heli_front_l2));
                    break;
                case 2:
                    imageView.setBackgroundDrawable(loadDrawable(R.drawable.heli_front_r2));
                    break;
                case 3:
                    imageView.setBackgroundDrawable(loadDrawable(R.drawable.heli_back_l2));
                    break;
                case 4:
                    imageView.setBackgroundDrawable(loadDrawable(R.drawable.heli_back_r2));
                    break;
                case 5:
                    imageView.setBackgroundDrawable(loadDrawable(R.drawable.heli_front_2));
                    break;
                case 6:
                    imageView.setBackgroundDrawable(loadDrawable(R.drawable.heli_back_2));
                    break;
                case 7:
                    imageView.setBackgroundDrawable(loadDrawable(R.drawable.heli_l2));
                    break;
                case 8:
                    imageView.setBackgroundDrawable(loadDrawable(R.drawable.heli_r2));
                    break;
            }
            // Callers learn from the result whether the index moved, whether or not the image
            // itself changed.
            changed = true;
        } else {
            changed = false;
        }
        return changed;
    }
}
