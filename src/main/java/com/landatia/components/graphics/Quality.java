/*
 * Three bitmap quality levels that BitmapLoader maps to pixel formats.
 */
package com.landatia.components.graphics;

public enum Quality {
    Low, Middle, Hight;
}
