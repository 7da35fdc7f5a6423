/*
 * Press and release callbacks that ToggleButton sends, passing itself as the view.
 */
package com.landatia.components.callbacks;

import android.view.View;

public interface TouchCallback {
    public abstract void onPressed(View view);
    public abstract void onReleased(View view);
}
