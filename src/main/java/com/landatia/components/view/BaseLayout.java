/*
 * A RelativeLayout that keeps its construction Context in a protected field for subclasses such as
 * ToggleButton.
 */
package com.landatia.components.view;

import android.content.Context;
import android.widget.RelativeLayout;

public class BaseLayout extends RelativeLayout {
    protected Context context;

    public BaseLayout(Context context) {
        super(context);
        this.context = context;
    }
    
}
