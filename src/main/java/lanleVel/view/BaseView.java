/*
 * Stores the context and the ClickHandler that subclasses forward their clicks to, and decodes
 * drawables through loadDrawable. activate is an empty hook that subclasses such as
 * I735ControlView override.
 */
package lanleVel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import lanleVel.callback.ClickHandler;

/** Base of the app's pages and panels: holds the context and click handler, loads drawables. */
public class BaseView extends RelativeLayout {
	public Context context;
	public ClickHandler clickHandler;

	public BaseView(Context context) {
		super(context);
		this.context = context;
	}

	public Drawable loadDrawable(int id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel and has no alpha channel, so transparency in the
		// image is lost.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		Bitmap bitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(id), null, options);
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	public void activate() {
	}

	public void setListener(ClickHandler clickHandler) {
		this.clickHandler = clickHandler;
	}
}
