/*
 * A RelativeLayout that shows one of two stacked images, or a single ImageButton, for an on/off
 * state, and reports presses inside a normalized touch area to a TouchCallback. attachTo stores
 * the layout params and the area, and setImages stacks the on image over the off one. On the first
 * draw, dispatchDraw sizes and positions the images once from the layout size, ratios, offsets and
 * scale. Each later draw picks the visible image from checked or, when useState is true, from
 * pressedState.
 */
package com.landatia.components.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.landatia.components.callbacks.TouchCallback;

public final class ToggleButton extends BaseLayout {
	private TouchCallback listener;
	private RectF touchArea;
	private RelativeLayout.LayoutParams layoutParams;
	private RelativeLayout.LayoutParams drawParams;
	/**
	 * Both are -1 until the first draw computes the position; after that, the layout block in
	 * dispatchDraw is skipped.
	 */
	private int posX = -1;
	private int posY = -1;
	private int offsetX;
	private int offsetY;
	/**
	 * Each ratio multiplies half the spare space; for example, a spare width of 200 with ratio 1
	 * gives posX 100.
	 */
	private int widthRatio;
	private int heightRatio;
	/**
	 * Multiplies the image size when building drawParams; 1 leaves the size unchanged.
	 */
	private float scale = 1.0F;
	/**
	 * Id of the pointer that owns the current press, or -1 when there is none.
	 */
	private int activePointer = -1;

	private ImageView imageOn;
	private ImageView imageOff;
	private ImageButton button;
	private boolean checked;
	/**
	 * When true, dispatchDraw shows the on image according to pressedState rather than checked.
	 */
	private boolean useState;
	private boolean pressedState;
	/**
	 * With 0, the size is taken from imageOn or button; with 1, from the drawables; any other
	 * value gives size 0.
	 */
	private int mode = 0;
	private Drawable drawableOn;
	private Drawable drawableOff;
	private Context toggleContext;

	public ToggleButton(Context context) {
		super(context);
		this.toggleContext = context;
	}

	/**
	 * The offsets add to a position that is computed only once, so they must be set before the
	 * first draw to take effect.
	 */
	public final void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	/**
	 * Removing the previous pair keeps repeated calls from stacking old views. The off image is
	 * added first so the on image draws above it, and the on image starts invisible.
	 */
	public final void setImages(ImageView on, ImageView off) {
		removeView(imageOn);
		removeView(imageOff);
		imageOn = on;
		imageOff = off;
		addView(off);
		addView(on);
		imageOn.setVisibility(View.INVISIBLE);
	}

	/**
	 * Unlike FlySideView, the params are not passed to addView; they only drive the position math
	 * and touch normalization.
	 */
	public final void attachTo(RelativeLayout container,
			RelativeLayout.LayoutParams params, RectF area) {
		layoutParams = params;
		touchArea = area;
		container.addView(this);
	}

	public final void setListener(TouchCallback callback) {
		listener = callback;
	}

	/**
	 * checked is updated only when both images exist. A button only mirrors the state through
	 * setPressed.
	 */
	public final void setChecked(boolean on) {
		if (imageOn != null && imageOff != null) {
			if (on) {
				imageOn.setVisibility(View.VISIBLE);
				imageOff.setVisibility(View.INVISIBLE);
			} else {
				imageOff.setVisibility(View.VISIBLE);
				imageOn.setVisibility(View.INVISIBLE);
			}

			checked = on;
		}

		if (button != null) {
			if (on) {
				button.setPressed(true);
			} else {
				button.setPressed(false);
			}
		}

	}

	/**
	 * Children draw first, so visibility changes made below show on the next frame.
	 */
	protected final void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int imageWidth;
		int imageHeight;
		// The block runs only while mode is 0 and no position is stored yet, so the layout happens
		// once.
		if (mode == 0 && posX == -1 && posY == -1) {
			if (mode == 0) {
				if (button == null) {
					imageWidth = imageOn.getWidth();
					imageHeight = imageOn.getHeight();
				} else {
					imageWidth = button.getWidth();
					imageHeight = button.getHeight();
				}
			} else if (mode == 1) {
				imageWidth = drawableOn.getMinimumWidth();
				imageHeight = drawableOff.getMinimumHeight();
			} else {
				imageHeight = 0;
				imageWidth = 0;
			}

			float widthFactor = (float) widthRatio / 2.0F;
			float heightFactor = (float) heightRatio / 2.0F;
			// For example, a layout 400 wide, an image 100 wide and widthRatio 1 give posX
			// (400-100)*0.5 = 150.
			posX = (int) ((float) (layoutParams.width - imageWidth) * widthFactor);
			posY = (int) ((float) (layoutParams.height - imageHeight) * heightFactor);
			if (layoutParams != null) {
				if (mode == 0) {
					if (button == null) {
						imageWidth = imageOn.getWidth();
						imageHeight = imageOn.getHeight();
					} else {
						imageWidth = button.getWidth();
						imageHeight = button.getHeight();
					}
				} else if (mode == 1) {
					imageWidth = drawableOn.getMinimumWidth();
					imageHeight = drawableOn.getMinimumHeight();
				} else {
					imageHeight = 0;
					imageWidth = 0;
				}

				// The size is scaled, but posX and posY were computed from the unscaled size.
				int width = (int) ((float) imageWidth * scale);
				int height = (int) ((float) imageHeight * scale);
				// Both images get the same params object, so they overlap exactly.
				drawParams = new RelativeLayout.LayoutParams(width, height);
				drawParams.leftMargin = offsetX + posX;
				drawParams.topMargin = offsetY + posY;
				if (button == null) {
					imageOn.setLayoutParams(drawParams);
					imageOff.setLayoutParams(drawParams);
				} else {
					button.setLayoutParams(drawParams);
				}
			}
		}

		// Visibility is reapplied on every draw, so imageOn and imageOff must be set even when a
		// button is used.
		if (!useState) {
			if (checked) {
				imageOn.setVisibility(View.VISIBLE);
				imageOff.setVisibility(View.INVISIBLE);
			} else {
				imageOff.setVisibility(View.VISIBLE);
				imageOn.setVisibility(View.INVISIBLE);
			}
		} else if (pressedState) {
			imageOn.setVisibility(View.VISIBLE);
			imageOff.setVisibility(View.INVISIBLE);
		} else {
			imageOn.setVisibility(View.INVISIBLE);
			imageOff.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Returns the flag stored by setPressed, not the touch state.
	 */
	public final boolean isPressed() {
		return pressedState;
	}

	/**
	 * Coordinates are divided by the layout params size to test touchArea, so attachTo must have
	 * run.
	 */
	public final boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		boolean touchConsumed = false;
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		int pointerId = event.getPointerId(pointerIndex);
		float x = event.getX(pointerIndex) / (float) layoutParams.width;
		float y = event.getY(pointerIndex) / (float) layoutParams.height;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger, a null touchArea or a point outside the area refuses the down by
			// returning false.
			if (activePointer >= 0 || touchArea == null
					|| !touchArea.contains(x, y)) {
				return false;
			}

			activePointer = pointerId;
			if (listener != null) {
				listener.onPressed(this);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			if (pointerId == activePointer) {
				activePointer = -1;
				if (listener != null) {
					listener.onReleased(this);
				}
			}
			// An up always returns false, even when it ends the press.
			handled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			handled = false;
			// A move is handled only while the owning pointer is present. The area is not
			// rechecked, so dragging out of it keeps the press.
			for (int touch = 0; touch < event.getPointerCount(); ++touch) {
				if (event.getPointerId(touch) == activePointer) {
					event.getX(touch);
					int width = layoutParams.width;
					event.getY(touch);
					int height = layoutParams.height;
					if (touchArea == null) {
						return false;
					}

					handled = true;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel ends the owning pointer's press, whichever pointer the event names.
			if (activePointer != -1) {
				activePointer = -1;
				if (listener != null) {
					listener.onReleased(this);
				}
			}
			handled = false;
			break;
		default:
			handled = false;
			break;
		}

		touchConsumed = handled;
		return touchConsumed;
	}

	/**
	 * Overrides View.setPressed to only store the flag. Visibility follows it on the next draw,
	 * and only when useState is true.
	 */
	public final void setPressed(boolean pressed) {
		pressedState = pressed;
	}
}
