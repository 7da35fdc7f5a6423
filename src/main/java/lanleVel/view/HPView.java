/*
 * Draws a health-style gauge: a horizontally centred background bitmap, a frame bitmap over it,
 * and one of six level bitmaps over the frame. All eight bitmaps are decoded once, in either
 * constructor. setStage stores which level bitmap to show and calls invalidate, so onDraw repaints
 * with the new choice. A stage outside 1 to 6 draws only the background and frame.
 */
package lanleVel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.icess.Activity.R;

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
	 * Starts at 6, so the sixth level bitmap shows until setStage is called.
	 */
	private int stage = 6;

	public HPView(Context context) {
		super(context);
		loadBitmaps();
	}

	public HPView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadBitmaps();
	}

	/**
	 * Both constructors call this, so onDraw can read backgroundBitmap's size without a null
	 * check.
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
	 * The value is not range-checked; onDraw's switch simply draws no level bitmap for anything
	 * but 1 to 6.
	 */
	public final void setStage(int stage) {
		this.stage = stage;
		invalidate();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A new Paint is made on every draw and uses default settings.
		Paint paint = new Paint();
		// Left offset that centres the background horizontally. It uses integer division, so with
		// view width 101 and bitmap 60, left is 20. It is negative if the view is narrower than the
		// bitmap.
		int left = (getWidth() - this.backgroundBitmap.getWidth()) / 2;
		canvas.drawBitmap(this.backgroundBitmap, left, 0.0F, paint);
		// The frame is offset by fractions of the background's size, and every level bitmap below
		// uses the same point, so the level sits exactly over the frame. Example: a 410 by 170
		// background gives x = left + 20 and y = 25.
		canvas.drawBitmap(this.frameBitmap, left + this.backgroundBitmap.getWidth() * 0.048780486F, this.backgroundBitmap.getHeight() * 0.14705883F,paint);
		// There is no default branch, so an unknown stage leaves the frame visible with no level
		// drawn.
		switch (this.stage) {
		case 1:
			canvas.drawBitmap(this.level1Bitmap, left + 
					this.backgroundBitmap.getWidth() * 0.048780486F, this.backgroundBitmap.getHeight() * 0.14705883F,paint);
			break;
		case 2:
			canvas.drawBitmap(this.level2Bitmap, left + 
					this.backgroundBitmap.getWidth() * 0.048780486F, this.backgroundBitmap.getHeight() * 0.14705883F,paint);
			break;
		case 3:
			canvas.drawBitmap(this.level3Bitmap, left + 
					this.backgroundBitmap.getWidth() * 0.048780486F, this.backgroundBitmap.getHeight() * 0.14705883F,paint);
			break;
		case 4:
			canvas.drawBitmap(this.level4Bitmap, left + 
					this.backgroundBitmap.getWidth() * 0.048780486F, this.backgroundBitmap.getHeight() * 0.14705883F,paint);
			break;
		case 5:
			canvas.drawBitmap(this.level5Bitmap, left + 
					this.backgroundBitmap.getWidth() * 0.048780486F, this.backgroundBitmap.getHeight() * 0.14705883F,paint);
			break;
		case 6:
			canvas.drawBitmap(this.level6Bitmap, left + 
					this.backgroundBitmap.getWidth() * 0.048780486F, this.backgroundBitmap.getHeight() * 0.14705883F,paint);
			break;
		}
	}

}
