/*
 * Extends JoystickView with three ToggleButtons, left, right and mode, placed by hand over the
 * inflated joystick screen. Each constructor first lets JoystickView inflate its layout, then runs
 * this class's own private initViews to build the buttons. Touches go to the buttons under the
 * parent's gate and then through JoystickView's own dispatch, and setTouchCallback gives all three
 * buttons one shared callback.
 */
package lanleVel.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.icess.Activity.R;
import com.landatia.components.callbacks.TouchCallback;
import com.landatia.components.view.ToggleButton;

public class JoystickViewI755 extends JoystickView {
	public ToggleButton leftButton;
	public ToggleButton rightButton;
	private ToggleButton modeButton;
    @Override 
    public boolean dispatchTouchEvent(MotionEvent event) 
    { 
		// Buttons see the event first and share the parent's gate. super then always runs, so the
		// trimmer still gets touches when the buttons don't.
		// A release or cancel still passes, so a button blocked or disabled while held lets go.
		if (!touchBlocked && joystickEnabled || endsPress(event)) {
	        leftButton.dispatchTouchEvent(event);
			rightButton.dispatchTouchEvent(event);	
			modeButton.dispatchTouchEvent(event);
		}
        // super's return value is ignored; true is returned either way.
        super.dispatchTouchEvent(event);  
        return true; 
    } 
    
    /**
     * Private, so it does not override JoystickView.initViews. Both run, the parent's first, from
     * the super constructor.
     */
    private void initViews(Context context) {
    	int h, w;
    	LayoutParams buttonParams;
        RectF buttonBounds; 
        ImageView onImage, offImage;
        
        buttonBounds = new RectF(0f, 0.8f, 0.16f, 1f);
        
        onImage = new ImageView(context);
        onImage.setBackgroundResource(R.drawable.button_l);
        offImage = new ImageView(context); 
        offImage.setBackgroundResource(R.drawable.button_l_down);
        // Casts the context to Activity to read the screen size, so this view can only be built
        // from an Activity context; any other Context throws ClassCastException.
        w = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        h = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
        buttonParams = new LayoutParams(w, h);
        leftButton = new ToggleButton(context);  
        leftButton.setImages(onImage, offImage);
        leftButton.attachTo(this, buttonParams, buttonBounds);
        // button offsets are given for a 720x480 reference screen
        leftButton.setOffset((int) (w * 25 / 720.0F), (int) (h * 365 / 480.0F));
        leftButton.setTag("leftBtn");

        buttonBounds = new RectF(0.85f, 0.7f, 1f, 1f);
        onImage = new ImageView(context);
        onImage.setBackgroundResource(R.drawable.button_r);
        offImage = new ImageView(context);
        offImage.setBackgroundResource(R.drawable.button_r_down);
        buttonParams = new LayoutParams(w, h);
        rightButton = new ToggleButton(context);
        rightButton.setImages(onImage, offImage);
        rightButton.attachTo(this, buttonParams, buttonBounds);
        // On a 1280x800 screen this puts the right button at x = 1280*623/720 = 1107 and y =
        // 800*365/480 = 608, with the int cast dropping the fractions.
        rightButton.setOffset((int) (w * 623 / 720.0F), (int) (h * 365 / 480.0F));
        rightButton.setTag("rightBtn");
        
        buttonBounds = new RectF(0.4f, 0.55f, 0.6f, 0.7f);
        onImage = new ImageView(context);
        onImage.setBackgroundResource(R.drawable.button_lu_down);
        offImage = new ImageView(context); 
        offImage.setBackgroundResource(R.drawable.button_kong_down);
        buttonParams = new LayoutParams(w, h);
        modeButton = new ToggleButton(context);  
        modeButton.setImages(onImage, offImage);
        modeButton.attachTo(this, buttonParams, buttonBounds);
        // On a 1280-wide screen, x = 1280*337/720 = 599 after truncation.
        modeButton.setOffset((int) (w * 337 / 720.0F), (int) (h * 280 / 480.0F));
        modeButton.setTag("modeBtn");

    }
	
	public JoystickViewI755(Context context) {
		super(context);
		initViews(context);
	}
	
	public JoystickViewI755(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public JoystickViewI755(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	} 
    
	public final void setTouchCallback(TouchCallback callback) {
		leftButton.setListener(callback);
		rightButton.setListener(callback);
		modeButton.setListener(callback);
	}
	
	public final ToggleButton getModeButton() {
		return modeButton;
	}
}
