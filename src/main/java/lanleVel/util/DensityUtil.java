package lanleVel.util;

import android.content.Context;

/** Converts dp to px for the current display density, rounding to the nearest pixel. */
public final class DensityUtil {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, float dp) { return dip2px(context, dp); }

	public static int dpToPx(Context context, float dp) { return dip2px(context, dp); }
}
