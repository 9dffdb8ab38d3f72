package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * Pixel operations done in the native library NativeImageProcessor (loaded by mainpage).
 * Each changes the bitmap's pixels in place, so the bitmap must be mutable.
 */
public class ImageProcessor {

    /** Adds brightness to R, G and B, clamped to 0-255. */
    public static void doBrightness(Bitmap bitmap, float brightness) {
        int[] pixels = getPixels(bitmap);
        // Rounded to a whole step before the native call, so 29.6 becomes 30.
        brightness(pixels, Math.round(brightness));
        setPixels(bitmap, pixels);
    }

    /** Maps each channel through its 256-entry table, then through the rgb table. */
    public static void applyCurves(int[] rgb, int[] red, int[] green, int[] blue, Bitmap bitmap) {
        int[] pixels = getPixels(bitmap);
        // Channel tables go first, then the rgb table: red 100 through a red curve to 128, then
        // through an rgb curve to 200.
        curves(pixels, rgb, red, green, blue);
        setPixels(bitmap, pixels);
    }

    private static int[] getPixels(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Stride equals width, so rows are packed without gaps; setPixels uses the same stride.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    private static void setPixels(Bitmap bitmap, int[] pixels) {
        int w = bitmap.getWidth();
        bitmap.setPixels(pixels, 0, w, 0, 0, w, bitmap.getHeight());
    }

    /**
     * Native methods throw UnsatisfiedLinkError unless the library is already loaded.
     */
    private static native void brightness(int[] pixels, int value);

    private static native void curves(int[] pixels, int[] rgb, int[] red, int[] green, int[] blue);
}
