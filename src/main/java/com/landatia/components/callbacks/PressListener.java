/*
 * Callback that FlySideView invokes when a touch lands inside its hot spot.
 */
package com.landatia.components.callbacks;

public interface PressListener {
    public abstract void onPress();
}
