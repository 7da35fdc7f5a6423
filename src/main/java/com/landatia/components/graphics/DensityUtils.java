package com.landatia.components.graphics;

import android.content.Context;

/** Converts dp to px for the current display density, rounding to the nearest pixel. */
public final class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
