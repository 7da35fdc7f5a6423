/*
 * Extends JoystickView with a video button and a capture button, which this class's private
 * initViews builds after the parent has inflated its joystick layout. Both buttons receive touches
 * under JoystickView's touchBlocked and joystickEnabled gate before the parent's own dispatch
 * runs, and setTouchCallback gives them the same callback.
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

public class JoystickViewI787 extends JoystickView {
	public ToggleButton videoButton;
	public ToggleButton captureButton;
    @Override 
    public boolean dispatchTouchEvent(MotionEvent event) 
    { 
		// Buttons share the parent's gate. super always runs afterwards, so the trimmer still sees
		// every touch.
		// A release or cancel still passes, so a button blocked or disabled while held lets go.
		if (!touchBlocked && joystickEnabled || endsPress(event)) {
	        videoButton.dispatchTouchEvent(event);
	        captureButton.dispatchTouchEvent(event);
		}
        // super's return value is ignored; this view always reports the event as handled.
        super.dispatchTouchEvent(event);  
        return true; 
    } 
    
    private void initViews(Context context) {
    	int h, w;
    	LayoutParams buttonParams;
        RectF buttonBounds; 
        ImageView onImage, offImage;
        
        // This bounds rectangle and the offsets below match those of the left button in
        // JoystickViewI755.
        buttonBounds = new RectF(0f, 0.8f, 0.16f, 1f);
        
        onImage = new ImageView(context);
        onImage.setBackgroundResource(R.drawable.button_bideo_down);
        offImage = new ImageView(context); 
        offImage.setBackgroundResource(R.drawable.button_bideo);
        // The cast means this view must be created with an Activity context; otherwise
        // construction fails with ClassCastException.
        w = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        h = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
        // Each button's params span the full screen size read above.
        buttonParams = new LayoutParams(w, h);
        videoButton = new ToggleButton(context);  
        videoButton.setImages(onImage, offImage);
        videoButton.attachTo(this, buttonParams, buttonBounds);
        // button offsets are given for a 720x480 reference screen
        videoButton.setOffset((int) (w * 25 / 720.0F), (int) (h * 365 / 480.0F));
        videoButton.setTag("video");

        buttonBounds = new RectF(0.85f, 0.7f, 1f, 1f);
        onImage = new ImageView(context);
        onImage.setBackgroundResource(R.drawable.button_pic_down);
        offImage = new ImageView(context);
        offImage.setBackgroundResource(R.drawable.button_pic);
        buttonParams = new LayoutParams(w, h);
        captureButton = new ToggleButton(context);
        captureButton.setImages(onImage, offImage);
        captureButton.attachTo(this, buttonParams, buttonBounds);
        // On a 1280x800 screen this gives x = 1280*623/720 = 1107 and y = 800*365/480 = 608, with
        // the int cast dropping the fractions.
        captureButton.setOffset((int) (w * 623 / 720.0F), (int) (h * 365 / 480.0F));
        captureButton.setTag("capture");
    }
	
	public JoystickViewI787(Context context) {
		super(context);
		initViews(context);
	}
	
	public JoystickViewI787(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public JoystickViewI787(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	} 
    
	public final void setTouchCallback(TouchCallback callback) {
		videoButton.setListener(callback);
		captureButton.setListener(callback);
	}
}
