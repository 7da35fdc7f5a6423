/*
 * Horizontal alignment choices that FlySideView.setAlignment turns into a layout fraction.
 */
package com.landatia.components.graphics;

public enum Side {
    LEFT, MIDDLE, RIGHT;
}
