/*
 * Decodes a raw resource into a Bitmap, choosing its pixel format from a Quality level, and closes
 * the resource stream afterwards.
 */
package com.landatia.components.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader {
    public static Bitmap loadBitmap(Context context, int id, Quality quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A null quality falls back to Middle, which picks RGB_565; the default branch makes the
        // same choice.
        Quality selectedQuality = quality == null?Quality.Middle:quality;
        switch(selectedQuality){
	        case Low:
	            options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_4444;
	            break;
	        case Middle:
	            options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
	            break;
	        case Hight:
	            options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
	            break;
	        default:
	            options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
        }
        // These flags let the decoder purge pixel memory and rebuild it later from the input it
        // keeps.
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream stream = context.getResources().openRawResource(id);
        try {
            return BitmapFactory.decodeStream(stream,null,options);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }
}
