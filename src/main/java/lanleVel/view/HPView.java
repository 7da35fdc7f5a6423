package lanleVel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.icess.Activity.R;

/**
 * Draws a level gauge from three layers: a background, a frame, and one fill bitmap chosen by
 * stage.
 */
public class HPView extends View {

	private Bitmap backgroundBitmap;

	private Bitmap frameBitmap;

	private Bitmap level1Bitmap;

	private Bitmap level2Bitmap;

	private Bitmap level3Bitmap;

	private Bitmap level4Bitmap;

	private Bitmap level5Bitmap;

	private Bitmap level6Bitmap;

	/**
	 * Selects the fill bitmap: 1 to 6 each draw one level bitmap, and any other value draws only
	 * the background and frame. Starts at 6.
	 */
	private int stage = 6;

	public HPView(Context paramContext) {
		super(paramContext);
		loadBitmaps();
	}

	public HPView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		loadBitmaps();
	}

	/**
	 * Every bitmap is decoded once, at construction, and onDraw reads them without null checks.
	 */
	private void loadBitmaps() {
		this.backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hp_bg);
		this.frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hp_bg1);
		this.level1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hp_bg2_1);
		this.level2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hp_bg2_2);
		this.level3Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hp_bg2_3);
		this.level4Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hp_bg2_4);
		this.level5Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hp_bg2_5);
		this.level6Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hp_bg2_6);
	}

	/**
	 * There is no range check, so an out-of-range stage simply draws no fill.
	 */
	public final void setStage(int paramInt) {
		this.stage = paramInt;
		invalidate();
	}

	protected void onDraw(Canvas paramCanvas) {
		super.onDraw(paramCanvas);
		Paint localPaint = new Paint();
		// Left offset that centres the background horizontally. It uses integer division, so with
		// view width 101 and bitmap 60, i is 20. It is negative if the view is narrower than the
		// bitmap.
		int i = (getWidth() - this.backgroundBitmap.getWidth()) / 2;
		paramCanvas.drawBitmap(this.backgroundBitmap, i, 0.0F, localPaint);
		// The frame and every fill use one offset, scaled from the background size, so all layers
		// stay aligned with each other if the background resource is resized.
		paramCanvas.drawBitmap(this.frameBitmap, i + this.backgroundBitmap.getWidth() * 0.048780486F, this.backgroundBitmap.getHeight() * 0.14705883F,localPaint);
		switch (this.stage) {
		case 1:
			paramCanvas.drawBitmap(this.level1Bitmap, i + 
					this.backgroundBitmap.getWidth() * 0.048780486F, this.backgroundBitmap.getHeight() * 0.14705883F,localPaint);
			break;
		case 2:
			paramCanvas.drawBitmap(this.level2Bitmap, i + 
					this.backgroundBitmap.getWidth() * 0.048780486F, this.backgroundBitmap.getHeight() * 0.14705883F,localPaint);
			break;
		case 3:
			paramCanvas.drawBitmap(this.level3Bitmap, i + 
					this.backgroundBitmap.getWidth() * 0.048780486F, this.backgroundBitmap.getHeight() * 0.14705883F,localPaint);
			break;
		case 4:
			paramCanvas.drawBitmap(this.level4Bitmap, i + 
					this.backgroundBitmap.getWidth() * 0.048780486F, this.backgroundBitmap.getHeight() * 0.14705883F,localPaint);
			break;
		case 5:
			paramCanvas.drawBitmap(this.level5Bitmap, i + 
					this.backgroundBitmap.getWidth() * 0.048780486F, this.backgroundBitmap.getHeight() * 0.14705883F,localPaint);
			break;
		case 6:
			paramCanvas.drawBitmap(this.level6Bitmap, i + 
					this.backgroundBitmap.getWidth() * 0.048780486F, this.backgroundBitmap.getHeight() * 0.14705883F,localPaint);
			break;
		}
	}

}
