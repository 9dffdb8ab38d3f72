package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * One step of a Filter; it may change the bitmap in place and returns the result.
 */
public interface SubFilter {
    /**
     * Callers carry on with the returned bitmap, which may be the input itself.
     */
    Bitmap process(Bitmap bitmap);
}
