/*
 * A View that draws a rotatable core bitmap, or a fly bitmap on its back face, inside a box sized
 * from a background or from the layout, together with optional FlyNode children and an overlay
 * child bitmap. attachTo must run first. It stores the layout params, adds the view to its
 * container, sizes the box and calls layoutFly, which derives offsets, clamp limits, node centers
 * and the center position. onDraw clamps that position to the limits and rotates the canvas about
 * it. onTouchEvent tracks one owning pointer inside hotSpot, reports presses to a PressListener
 * and passes releases to nodes whose bounds contain the touch.
 */
package com.landatia.components.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.landatia.components.ImageResIds;
import com.landatia.components.callbacks.PressListener;
import com.landatia.components.graphics.DensityUtils;
import com.landatia.components.graphics.Side;
import com.landatia.components.node.FlyNode;

import java.util.ArrayList;
import java.util.Iterator;

public class FlySideView extends View {
	private PointF position;
	/**
	 * Id of the pointer that owns the current press, or -1 when there is none. Only one pointer
	 * owns a press at a time.
	 */
	protected int activePointer = -1;;
	private boolean clampToBounds;
	private boolean pressed;
	/**
	 * While true, a release clears pressed. Once release() sets it false, every release, move-out
	 * and cancel path leaves pressed true.
	 */
	private boolean sticky;

	private Bitmap flyBitmap;
	private Bitmap coreBitmap;
	
	private Bitmap background;
	private PressListener hotSpotCallback;
	/**
	 * Touch area in fractions of the layout width and height. While it is null, every down is
	 * refused.
	 */
	private RectF hotSpot;
	private ArrayList nodes;
	private Marker marker;
	private Bitmap childBitmap;
	private Display display;
	private boolean childPressed;;
	private RectF bounds;
	/**
	 * Clamp limits for the core's center, in view pixels, computed by layoutFly.
	 */
	private int minX;
	private int maxX;
	private int minY;
	private int maxY;
	/**
	 * Center, in raw touch pixels, used for hit tests on the child bitmap.
	 */
	private int childX;
	
	private int childY;
	private int childOffsetX;
	private int childOffsetY;
	
	private int offsetX;
	private int offsetY;
	/**
	 * Extra shift added to the box position; layoutDefault sets it.
	 */
	private int marginX;
	private int marginY;
	private int left;
	private int top;
	/**
	 * Canvas rotation in degrees about position. setRotationStep sets it; a move out of hotSpot
	 * and drawing the back face reset it to 0.
	 */
	private float rotation;

	/**
	 * Share of the spare horizontal space placed left of the box. It is 0 until setAlignment picks
	 * 0.25, 0.5 or 0.75.
	 */
	private float fraction;
	private float drawY;
	private float drawX;
	/**
	 * When true, layoutFly anchors the nodes to position and onDraw moves them by the current
	 * rotation. It starts false.
	 */
	private boolean rotateNodes;

	private RelativeLayout.LayoutParams layoutParams;

	private boolean showFront = true;
	private Context context;
	private boolean touchEnabled;
	
	/**
	 * All three constructors set the same defaults and decode the two default bitmaps. Layout
	 * state stays null until attachTo runs.
	 */
	public FlySideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activePointer = -1;
		fraction = 0.0F;
		pressed = false;
		sticky = true;
		clampToBounds = true;
		nodes = new ArrayList();
		rotateNodes = false;
		childPressed = false;
		touchEnabled = true;
		this.context = context;
		loadBitmaps();
	}

	public FlySideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activePointer = -1;
		fraction = 0.0F;
		pressed = false;
		sticky = true;
		clampToBounds = true;
		nodes = new ArrayList();
		rotateNodes = false;
		childPressed = false;
		touchEnabled = true;
		this.context = context;
		loadBitmaps();
	}

	public FlySideView(Context context) {
		super(context);
		activePointer = -1;
		fraction = 0.0F;
		pressed = false;
		sticky = true;
		clampToBounds = true;
		nodes = new ArrayList();
		rotateNodes = false;
		childPressed = false;
		touchEnabled = true;
		this.context = context;
		loadBitmaps();
	}

	/**
	 * Decodes the two ImageResIds resources with default options. setBitmaps can replace both
	 * bitmaps.
	 */
	private void loadBitmaps() {
		flyBitmap = BitmapFactory.decodeResource(this.getResources(),
				ImageResIds.flyImageRes);
		coreBitmap = BitmapFactory.decodeResource(this.getResources(), ImageResIds.coreImageRes);
	}

	/**
	 * Rebuilds the offsets, limits, node centers and position. layoutParams, bounds and coreBitmap
	 * must be non-null, so attachTo has to run first.
	 */
	private void layoutFly() {
		position = new PointF();
		// The horizontal offset places the box at fraction of the spare width; for example, a
		// layout 800 wide, a box 400 wide and fraction 0.5 give 200. The vertical offset centers
		// the box.
		offsetX = (int) (((float) layoutParams.width - bounds.width())
				* fraction);
		offsetY = (int) (((float) layoutParams.height - bounds.height()) / 2.0F);
		// The limits keep the core's center half a core width inside the box. For example, a box
		// 400 wide, offsetX 200 and a core 100 wide give minX 250 and maxX 550. The Y limits also
		// use the core's width, not its height.
		minX = coreBitmap.getWidth() / 2 + offsetX + marginX;
		maxX = (int) ((float) (bounds.width() - coreBitmap.getWidth() / 2)
				+ offsetX + marginX);
		minY = coreBitmap.getWidth() / 2 + offsetY + marginY;
		maxY = (int) ((float) (bounds.height() - coreBitmap.getWidth() / 2)
				+ offsetY + marginY);
		// Clamping also keeps the center at least half a core width from each edge of the layout.
		if (clampToBounds) {
			if (minX < coreBitmap.getWidth() / 2) {
				minX = coreBitmap.getWidth() / 2;
			}

			if (maxX > layoutParams.width - coreBitmap.getWidth() / 2) {
				maxX = layoutParams.width - coreBitmap.getWidth() / 2;
			}

			if (minY < coreBitmap.getWidth() / 2) {
				minY = coreBitmap.getWidth() / 2;
			}

			if (maxY > layoutParams.height - coreBitmap.getWidth() / 2) {
				maxY = layoutParams.height - coreBitmap.getWidth() / 2;
			}
		}

		// left and top mark the box's top-left corner. Node positions are relative to it, and
		// onDraw draws the background there.
		left = offsetX + marginX;
		top = offsetY + marginY;
		if (nodes.size() > 0) {
			Iterator nodeIterator = nodes.iterator();

			while (nodeIterator.hasNext()) {
				FlyNode node = (FlyNode) nodeIterator.next();
				float centerX = (float) left + node.getPosition().x;
				float centerY = (float) top + node.getPosition().y;
				node.getCenter().x = centerX;
				node.getCenter().y = centerY;
			}
		}

		// Nodes receive this same PointF as their anchor. Later writes to position, such as
		// clamping in onDraw or centerFly, therefore move the circle the nodes rotate around
		// without changing its radius.
		position.x = (float) offsetX + bounds.width() / 2.0F + (float) marginX;
		position.y = (float) offsetY + bounds.height() / 2.0F + (float) marginY;
		if (nodes.size() > 0 && rotateNodes) {
			Iterator anchorIterator = nodes.iterator();

			while (anchorIterator.hasNext()) {
				FlyNode node = (FlyNode) anchorIterator.next();
				node.setAnchor(position);
			}
			return;
		}
	}

	/**
	 * Puts position back at the box center; the terms divided by 9 and multiplied by 0 add
	 * nothing. layoutFly must have run first, so that position exists.
	 */
	public final void centerFly() {
		position.x = (float) (bounds.width() / 9.0F * 0.0F + bounds.width() / 2.0F
				+ (float) offsetX + (float) marginX);
		position.y = (float) (bounds.height() / 9.0F * 0.0F + bounds.height() / 2.0F
				+ (float) offsetY + (float) marginY);
	}

	/**
	 * Each step is 6 degrees; for example, a step of 2.5 gives 15 degrees, which onDraw applies on
	 * its next pass.
	 */
	public final void setRotationStep(float step) {
		rotation = 6.0F * step;
	}

	/**
	 * Clears background, so attachTo then sizes bounds from the layout. Call it before attachTo
	 * for that to apply. hotSpot uses layout-normalized coordinates.
	 */
	public final void setBitmaps(Bitmap flyImage, Bitmap coreImage, RectF hotSpot) {
		background = null;
		flyBitmap = flyImage;
		coreBitmap = coreImage;
		this.hotSpot = hotSpot;
	}

	/**
	 * The view is added first, then the box is sized from the background's pixel size if one is
	 * set, otherwise from half the layout size; for example, 800x600 gives a 400x300 box. The
	 * params need pixel width and height, since every later division uses them.
	 */
	public final void attachTo(RelativeLayout container,
			RelativeLayout.LayoutParams params) {
		layoutParams = params;
		container.addView(this, params);
		if (background == null) {
			bounds = new RectF(0.0F, 0.0F, (float) (layoutParams.width / 2),
					(float) (layoutParams.height / 2));
		} else {
			bounds = new RectF(0.0F, 0.0F, (float) background.getWidth(),
					(float) background.getHeight());
		}

		layoutFly();
	}

	public final void setFlyListener(PressListener callback) {
		hotSpotCallback = callback;
	}

	/**
	 * The view is laid out again at once, so attachTo must have run. A side not matched leaves the
	 * fraction unchanged.
	 */
	public final void setAlignment(Side side) {
		switch (side) {
		case LEFT:
			fraction = 0.25F;
			break;
		case MIDDLE:
			fraction = 0.5F;
			break;
		case RIGHT:
			fraction = 0.75F;
			break;
		default:
			break;
		}
		this.layoutFly();
	}

	public final void setShowFront(boolean visible) {
		showFront = visible;
	}

	public final boolean isShowFront() {
		return showFront;
	}

	public final boolean isActive() {
		return pressed;
	}

	/**
	 * The vertical margin is 5 percent of the layout height, with integer division first; for
	 * example, a height of 610 gives 6*5 = 30. The horizontal margin is always 0.
	 */
	public final void layoutDefault() {
		marginX = layoutParams.width / 100 * 0;
		marginY = layoutParams.height / 100 * 5;
		layoutFly();
	}

	/**
	 * Turns sticky off and marks the view pressed, so later releases keep isActive true.
	 */
	public final void release() {
		sticky = false;
		if (!sticky) {
			this.pressed = true;
		}

	}

	/**
	 * onDraw stops clamping at once, but limits already clamped keep their values until the next
	 * layoutFly.
	 */
	public final void disableClamp() {
		clampToBounds = false;
	}

	/**
	 * Draws the background at the box corner, then the core (front) or fly (back) bitmap centered
	 * on the clamped position under the rotation, then each node.
	 */
	protected void onDraw(Canvas canvas) {
		// Clears no flags and sets antialias plus bitmap filtering for everything drawn here.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		if (background != null) {
			canvas.drawBitmap(background, (float) left, (float) top, paint);
		}

		// Until layoutFly has created position, only the background can be drawn.
		if (position != null && coreBitmap != null) {
			canvas.save();
			// Clamping writes back into position, so the stored center and every node anchor that
			// shares it are corrected as well.
			if (clampToBounds) {
				if (position.x < (float) minX) {
					position.x = (float) minX;
				}

				if (position.x > (float) maxX) {
					position.x = (float) maxX;
				}

				if (position.y < (float) minY) {
					position.y = (float) minY;
				}

				if (position.y > (float) maxY) {
					position.y = (float) maxY;
				}
			}

			// Integer halves center the bitmap on position. An odd width or height shifts it half
			// a pixel right or down.
			drawX = position.x - coreBitmap.getWidth() / 2;
			drawY = position.y - coreBitmap.getHeight() / 2;
			// The rotation covers everything drawn before restore, nodes included.
			canvas.rotate(rotation, position.x, position.y);
			if (showFront) {
				canvas.drawBitmap(coreBitmap, drawX, drawY, null);
				// The front face centers the child on the display plus the child offsets.
				// childPressed is only set while display is non-null.
				if (childBitmap != null && childPressed) {
					canvas.drawBitmap(
									childBitmap,
									(float) (display.getWidth() / 2
											- childBitmap.getWidth() / 2 + childOffsetX),
									(float) (display.getHeight() / 2
											- childBitmap.getHeight() / 2 + childOffsetY),
									null);
					canvas.save(Canvas.ALL_SAVE_FLAG);
				}
			} else {
				// The canvas is already rotated for this frame, so resetting the rotation affects
				// the next draw only.
				rotation = 0.0F;
				// Without a fly bitmap, the back face shows the core instead.
				if (flyBitmap != null) {
					canvas.drawBitmap(flyBitmap, drawX, drawY, null);
					if (childBitmap != null && childPressed) {
						// On the back face, the child is placed from its own size plus fixed dp
						// offsets, not from the display.
						canvas.drawBitmap(
								childBitmap,
								(float)childBitmap.getWidth() + DensityUtils.dpToPx(context, 4.5F),
								(float)childBitmap.getHeight() - DensityUtils.dpToPx(context, 56.8F),
								null);
						canvas.save(Canvas.ALL_SAVE_FLAG);
					}
				} else {
					canvas.drawBitmap(coreBitmap, drawX, drawY, null);
					if (childBitmap != null && childPressed) {
						canvas.drawBitmap(
								childBitmap,
								(float)childBitmap.getWidth() + DensityUtils.dpToPx(context, 4.5F),
								(float)childBitmap.getHeight() - DensityUtils.dpToPx(context, 56.8F),
								null);
						canvas.save(Canvas.ALL_SAVE_FLAG);
					}
				}
			}

			// rotateNodes chooses between moving each node on its circle at the current rotation
			// and drawing it at its center.
			if (nodes.size() > 0) {
				Iterator nodeIterator = nodes.iterator();

				while (nodeIterator.hasNext()) {
					FlyNode node = (FlyNode) nodeIterator.next();
					if (rotateNodes) {
						node.drawAtAngle(canvas, rotation);
					} else {
						node.drawNode(canvas);
					}
				}
			}

			canvas.restore();
		}

	}

	/**
	 * Requires attachTo, because layoutParams divides every coordinate. The normalized x and y are
	 * tested against hotSpot and node bounds; raw pixels are used for the child test.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean touchConsumed = false;
		if (touchEnabled) {
			boolean handled = true;
			int action = event.getAction();
			int actionCode = action & MotionEvent.ACTION_MASK;
			// The pointer index comes from the action's index bits, which are 0 for plain DOWN, UP
			// and MOVE.
			int pointerIndex = action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			int pointerId = event.getPointerId(pointerIndex);
			float x = event.getX(pointerIndex) / (float) layoutParams.width;
			float y = event.getY(pointerIndex) / (float) layoutParams.height;
			// getX() without an index reads pointer 0, so the child test uses the first pointer
			// even on a secondary pointer's event.
			float rawX = event.getX();
			float rawY = event.getY();
			switch (actionCode) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger, a null hotSpot or a point outside hotSpot refuses the down by
				// returning false.
				if (activePointer >= 0 || hotSpot == null
						|| !hotSpot.contains(x, y)) {
					return false;
				}

				if (marker != null) {
					Marker m = marker;
				}

				this.pressed = true;
				activePointer = pointerId;
				if (hotSpotCallback != null) {
					hotSpotCallback.onPress();
				}

				// The child hit test treats childX and childY as a center with half the child's
				// size on each side, and display must be set.
				if (display != null
						&& childBitmap != null
						&& rawX >= (float) (childX - childBitmap.getWidth() / 2)
						&& rawX <= (float) (childX + childBitmap.getWidth() / 2)
						&& rawY >= (float) (childY - childBitmap.getHeight() / 2)
						&& rawY <= (float) (childY + childBitmap.getHeight() / 2)) {
					childPressed = true;
					System.out.println("在childBitmap x范围内");
				}

				break;
			// Only the owning pointer releases.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				if (pointerId == activePointer) {
					if (marker != null) {
						Marker m = marker;
					}

					if (display != null
							&& childBitmap != null
							&& rawX >= (float) (childX - childBitmap.getWidth() / 2)
							&& rawX <= (float) (childX + childBitmap.getWidth() / 2)
							&& rawY >= (float) (childY - childBitmap.getWidth() / 2)
							&& rawY <= (float) (childY + childBitmap.getHeight() / 2)) {
						childPressed = false;
						this.invalidate();
						System.out.println("在childBitmap x范围内");
					}

					activePointer = -1;
					this.pressed = false;
					if (!sticky) {
						this.pressed = true;
					}

					invalidate();
				} else {
					handled = false;
				}

				// Nodes are checked on every up, including one from a pointer that does not own
				// the press. Each node whose bounds contain the point gets notifyClick.
				if (nodes.size() > 0) {
					Iterator nodeIterator = nodes.iterator();

					while (nodeIterator.hasNext()) {
						FlyNode node = (FlyNode) nodeIterator.next();
						if (node.getBounds().contains(x, y)) {
							node.notifyClick();
						}
					}
				}
				break;
			// The owning finger leaving hotSpot ends the press and returns false.
			case MotionEvent.ACTION_MOVE:
				handled = false;
				// Only the owning pointer is examined; other fingers leave handled false.
				for (int target = 0; target < event.getPointerCount(); ++target) {
					if (event.getPointerId(target) == activePointer) {
						float pointerX = event.getX(target) / (float) layoutParams.width;
						float pointerY = event.getY(target)
								/ (float) layoutParams.height;
						if (!hotSpot.contains(pointerX, pointerY)) {
							if (marker != null) {
								Marker m = marker;
							}

							if (event.getPointerId(target) == activePointer) {
								activePointer = -1;
								rotation = 0.0F;
								this.pressed = false;
								if (!sticky) {
									pressed = true;
								}
								invalidate();
							}

							// Nodes are tested with the point at the action index, not with the
							// moving pointer's own coordinates.
							if (nodes.size() > 0) {
								Iterator nodeIterator = nodes.iterator();

								while (nodeIterator.hasNext()) {
									FlyNode node = (FlyNode) nodeIterator.next();
									if (node.getBounds().contains(x, y)) {
										node.notifyClick();
									}
								}
							}

							if (display != null
									&& childBitmap != null
									&& rawX >= (float) (childX - childBitmap
											.getWidth() / 2)
									&& rawX <= (float) (childX + childBitmap
											.getWidth() / 2)
									&& rawY >= (float) (childY - childBitmap
											.getWidth() / 2)
									&& rawY <= (float) (childY + childBitmap
											.getHeight() / 2)) {
								childPressed = false;
							}
							return false;
						}

						if (hotSpot == null) {
							return false;
						}

						// A pointer still inside hotSpot keeps pressed true and marks the move as
						// handled.
						pressed = true;
						handled = true;
					}
				}
				break;
			// A cancel ends the owning pointer's press as its up does.
			case MotionEvent.ACTION_CANCEL:
				// A cancel skips the listener and the nodes; it only resets the owner and pressed.
				activePointer = -1;
				this.pressed = false;
				if (!sticky) {
					this.pressed = true;
				}
				break;
			default:
				handled = false;
				break;
			}
			// Every path that does not return early redraws here.
			invalidate();
			touchConsumed = handled;
		}
		return touchConsumed;
	}
}
