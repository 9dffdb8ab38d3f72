package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Adds one amount to R, G and B: +30 turns 250 into 255 and 5 into 35.
 */
public class BrightnessSubFilter implements SubFilter {

    private float brightness;

    /**
     * Negative values darken; the amount is rounded when applied.
     */
    public BrightnessSubFilter(float brightness) {
        this.brightness = brightness;
    }

    /**
     * Passes the bitmap to ImageProcessor.doBrightness and returns that same instance, not a copy.
     */
    @Override
    public Bitmap process(Bitmap bitmap) {
        ImageProcessor.doBrightness(bitmap, brightness);
        return bitmap;
    }

}
