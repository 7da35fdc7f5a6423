/*
 * A View that draws a bitmap at a center point, keeps a rectangle of touch bounds and forwards
 * clicks to a listener. The owning view writes the center first, then calls setAnchor to derive
 * the radius and side. After that, drawAtAngle recenters the bounds on the circle around that
 * anchor. FlySideView calls notifyClick when a release falls inside the bounds.
 */
package com.landatia.components.node;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.landatia.components.callbacks.TouchCallback;

public final class FlyNode extends View implements TouchCallback {
    private boolean clickEnabled;
    private PointF anchor;
    private PointF center = new PointF();
    private Bitmap image;
    private PointF position;
    private ViewGroup.LayoutParams layoutParams;
    private RectF bounds;
    private float radius;
    private boolean leftSide;
    private OnTouchListener touchListener;
    private OnClickListener clickListener;

    public FlyNode(Context context) {
        super(context);
    }

    public final void notifyClick() {
        // Clicks are dropped until a non-null click listener is set.
        if (this.clickEnabled)
            this.clickListener.onClick(this);
    }

    /**
     * Public entry to the protected onDraw, so a parent can draw this node onto its own canvas.
     */
    public final void drawNode(Canvas canvas) {
        onDraw(canvas);
    }

    // Draws the node, then moves its touch bounds along the circle around the anchor by the given angle
    public final void drawAtAngle(Canvas canvas, float angle) {
        onDraw(canvas);
        // Degrees to radians. Left-side nodes measure from 180 so they mirror right-side ones. For
        // example, angle = 30 on the left gives 150 degrees.
        float radians = (float)(3.141592653589793D * (double)(this.leftSide?(180.0F - angle):(-1.0F * angle)) / 180.0D);
        // The point lies on the circle. Its y offset is subtracted because screen y grows
        // downward.
        double sin = Math.sin((double)radians);
        double offsetX = Math.cos((double)radians) * (double)this.radius;
        double offsetY = sin * (double)this.radius;
        double pointX = offsetX + (double)this.anchor.x;
        double pointY = (double)this.anchor.y - offsetY;
        // The point is divided by the layout width and height, matching the normalized touch
        // coordinates that FlySideView tests against these bounds.
        double relativeX = pointX / (double)this.layoutParams.width;
        double relativeY = pointY / (double)this.layoutParams.height;
        float centerX = this.center.x;
        int width = this.layoutParams.width;
        float centerY = this.center.y;
        int height = this.layoutParams.height;
        // The current size of the bounds is kept and only recentered. For example, bounds 0.2 wide
        // placed at relativeX 0.5 give left 0.4 and right 0.6.
        double boundsWidth = (double)(this.bounds.right - this.bounds.left);
        double boundsHeight = (double)(this.bounds.bottom - this.bounds.top);
        double halfWidth = boundsWidth / 2.0D;
        double halfHeight = boundsHeight / 2.0D;
        this.bounds.left = (float)(relativeX - halfWidth);
        this.bounds.top = (float)(relativeY - halfHeight);
        this.bounds.right = (float)(relativeX + halfWidth);
        this.bounds.bottom = (float)(relativeY + halfHeight);
    }

    public final PointF getCenter() {
        return this.center;
    }

    public final PointF getPosition() {
        return this.position;
    }

    public final RectF getBounds() {
        return this.bounds;
    }

    /**
     * The image's top-left corner goes at center, so the image is not centered on that point. A
     * new antialiased, filtered Paint is built on each call.
     */
    protected final void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(image, this.center.x, this.center.y, paint);
    }

    public final void setOnTouchListener(OnTouchListener listener) {
        this.touchListener = listener;
    }

    public final void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
        this.clickEnabled = listener != null;
    }

    /**
     * The radius is the straight-line distance from center to anchor; for example, center (3,4)
     * and anchor (0,0) give 5. The anchor is stored by reference, so later writes to that PointF
     * move the circle without recomputing the radius.
     */
    public final void setAnchor(PointF anchor) {
        this.anchor = anchor;
        this.radius = (float)Math.sqrt(Math.pow((double)(this.center.x - this.anchor.x), 2.0D) + Math.pow((double)(this.center.y - this.anchor.y), 2.0D));
        // A center left of the anchor sets leftSide, which drawAtAngle uses to mirror the angle.
        // An equal x counts as the right side.
        if(this.center.x - this.anchor.x < 0.0F) {
            this.leftSide = true;
        } else {
            this.leftSide = false;
        }
    }

    /**
     * Press and release callbacks have no effect on a node.
     */
    public final void onPressed(View view) {
    }

    public final void onReleased(View view) {
    }
}
