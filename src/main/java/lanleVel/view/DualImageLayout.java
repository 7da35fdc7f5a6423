/*
 * Stacks two clipping windows in one container, each holding an image half the container's height,
 * and slides the windows to reveal the images. attachTo must run first: it adds the views and
 * creates the layout params and height fields that setAllOffsets and setTopOffset rewrite.
 * setTopOffset moves only the top pair; setAllOffsets moves both pairs by the same amount.
 */
package lanleVel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

public final class DualImageLayout extends BaseView {

	AbsoluteLayout container;
	AbsoluteLayout topLayout, bottomLayout, bottomInnerLayout;
	ImageView topImage, bottomImage;
	AbsoluteLayout.LayoutParams topLayoutParams;
	AbsoluteLayout.LayoutParams topImageParams;
	AbsoluteLayout.LayoutParams bottomLayoutParams;
	AbsoluteLayout.LayoutParams bottomImageParams;
	int halfHeight;
	int negHalfHeight;
	int fullHeight;
	/**
	 * The layout moves by -d and its image by +d, so the image stays fixed in the container while
	 * the window slides. For height 400 and offset 128: d = 400*128*0.5/256 = 100, layout y = 100,
	 * image y = -100.
	 */
	public final void setAllOffsets(int offset){	
		// At offset 0 the window sits at y = h/2, just below its image's span of 0 to h/2, so with
		// default child clipping none of the image shows. At 256, d = h/2, so the window and the
		// image both sit at 0 and the whole image shows.
		topLayoutParams.y = halfHeight - Math.round(fullHeight * offset * 0.5f / 256f);
		topImageParams.y = negHalfHeight + Math.round(fullHeight * offset * 0.5f / 256f);
		bottomLayoutParams.y = halfHeight - Math.round(fullHeight * offset * 0.5f / 256f);
		bottomImageParams.y = negHalfHeight + Math.round(fullHeight * offset * 0.5f / 256f);
		topLayout.setLayoutParams(topLayoutParams);
		topImage.setLayoutParams(topImageParams);
		bottomInnerLayout.setLayoutParams(bottomLayoutParams);
		bottomImage.setLayoutParams(bottomImageParams);
	}

	public final void setTopOffset(int offset){	
		topLayoutParams.y = halfHeight - Math.round(fullHeight * offset * 0.5f / 256f);
		
		topImageParams.y = negHalfHeight + Math.round(fullHeight * offset * 0.5f / 256f);
		topLayout.setLayoutParams(topLayoutParams);
		topImage.setLayoutParams(topImageParams);
	}
	
	public final void setTopDrawable(Drawable d) {
		// Set as the background, so the drawable is stretched to the image view's bounds.
		topImage.setBackgroundDrawable(d);
		topImage.setScaleType(ImageView.ScaleType.FIT_XY);
	}
	
	public final void setBottomDrawable(Drawable d) {
		bottomImage.setBackgroundDrawable(d);
		bottomImage.setScaleType(ImageView.ScaleType.FIT_XY);
	}
	
	public final void attachTo(AbsoluteLayout layout, AbsoluteLayout.LayoutParams params) {
		layout.addView(container, params);
		// Added first, so the bottom window draws beneath the top one.
		container.addView(bottomLayout);
		// Every window and image is half the container's height. Each window starts at y = h/2
		// with its image at -h/2, the same placement an offset of 0 gives.
		topLayoutParams = new AbsoluteLayout.LayoutParams(params.width, params.height / 2, 0, params.height / 2);
		container.addView(topLayout, topLayoutParams);
		topImageParams = new AbsoluteLayout.LayoutParams(params.width, params.height / 2, 0, -params.height / 2);
		topLayout.addView(topImage, topImageParams);
		bottomLayoutParams = new AbsoluteLayout.LayoutParams(params.width, params.height / 2, 0, params.height / 2);
		bottomLayout.addView(bottomInnerLayout, bottomLayoutParams);
		bottomImageParams = new AbsoluteLayout.LayoutParams(params.width, params.height / 2, 0, -params.height / 2);
		bottomInnerLayout.addView(bottomImage, bottomImageParams);	
		// Integer division truncates toward zero, so a height of 401 gives halfHeight 200 and
		// negHalfHeight -200, and the two stay in step.
		halfHeight = params.height / 2;
		negHalfHeight = -params.height / 2;
		fullHeight =params.height;
	}
	
	
	public DualImageLayout(Context ctx) {
		super(ctx);
		context = ctx;
		container = new AbsoluteLayout(ctx);
		topLayout = new AbsoluteLayout(ctx);
		bottomLayout = new AbsoluteLayout(ctx);
		bottomInnerLayout = new AbsoluteLayout(ctx);
		bottomImage = new ImageView(ctx);
		topImage = new ImageView(ctx);
	}

}
