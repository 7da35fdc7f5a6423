package com.landatia.components.graphics;

import android.content.Context;

import lanleVel.util.DensityUtil;

/** Converts dp to px for the current display density, rounding to the nearest pixel. */
public final class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
