/*
 * Holds the two integer resource ids that FlySideView decodes as its default bitmaps.
 */
package com.landatia.components;

public final class ImageResIds {
    public static final int flyImageRes = 2130837656;
    public static final int coreImageRes = 2130837651;
}
