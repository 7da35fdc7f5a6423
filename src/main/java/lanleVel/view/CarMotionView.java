/*
 * Builds a full-screen car-motion touch surface. The constructor inflates carmotion_layout and
 * picks out its trimmer and bottom gate views. initFlySide then creates a FlySideView from two
 * bitmaps and attaches it. Every touch is handed to the trimmer and then to the fly-side view.
 * initFlySide must run before the first touch arrives, because dispatchTouchEvent calls
 * flySideView, which is only created there.
 */
package lanleVel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.icess.Activity.R;
import com.landatia.components.graphics.BitmapLoader;
import com.landatia.components.graphics.Quality;
import com.landatia.components.graphics.Side;
import com.landatia.components.view.FlySideView;

public final class CarMotionView extends RelativeLayout {
	private Context context;
	private LayoutParams layoutParams;
	private View rootView;
	public JoystickTrimerView trimerView;
	private RelativeLayout bottomGateView;
	private Display display;
	private FlySideView flySideView;

	public final void initFlySide(){
		RectF bounds = new RectF(0.3f, 0.3f, 0.6f, 0.6f); 
		flySideView = new FlySideView(context);
		Bitmap image, coreImage;
		image = BitmapLoader.loadBitmap(context, R.drawable.weccan_car_motioncontaol_direction1, Quality.Middle);
		coreImage = BitmapLoader.loadBitmap(context, R.drawable.weccan_car_motioncontaol_direction2, Quality.Middle);
		flySideView.setBitmaps(image, coreImage, bounds);
		flySideView.attachTo(this, layoutParams); 
		flySideView.disableClamp(); 
		flySideView.setAlignment(Side.MIDDLE); 
		flySideView.layoutDefault(); 
		flySideView.release(); 
		flySideView.setShowFront(false); 
	}
	public final void bindListener(LevelListener listener){
		trimerView.setListener(listener);
		}
	
	public CarMotionView(Context ctx, Display disp) {
		super(ctx);
		context = ctx;
		display = disp;
		// Sized to the whole display; initFlySide later passes these same params to
		// flySideView.attachTo.
		layoutParams = new RelativeLayout.LayoutParams(display.getWidth(), display.getHeight());
		rootView = LayoutInflater.from(ctx).inflate(R.layout.carmotion_layout,
				null);
		this.addView(rootView);
		this.trimerView = (JoystickTrimerView) rootView
				.findViewById(R.id.carmotiontrimerview);
		bottomGateView = (RelativeLayout) rootView
		.findViewById(R.id.carmotionbottomGateView);
	}
	
	public final FlySideView getFlySideView() {
		return flySideView;
	}

	public final JoystickTrimerView getTrimerView() {
 
		return trimerView; 
	}

	public final RelativeLayout getBottomGateView() {
		return bottomGateView;
	}
	
	@Override 
    public final boolean dispatchTouchEvent(MotionEvent ev) 
    { 
		// super is never called, so only these two views receive touches, and each one gets every
		// event. Returning true marks the event as consumed, so the rest of the gesture keeps
		// coming to this view.
		trimerView.dispatchTouchEvent(ev);
		flySideView.dispatchTouchEvent(ev);
        return true; 
    }
	 
}
