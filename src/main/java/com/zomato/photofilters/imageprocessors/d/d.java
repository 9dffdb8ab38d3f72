package com.zomato.photofilters.imageprocessors.d;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.b_2;
import com.zomato.photofilters.imageprocessors.c_2;

public class d implements c_2 {

    private float a;

    public d(float brightness) {
        this.a = brightness;
    }

    /**
     * Passes the bitmap to b_2.a and returns that same instance, not a copy.
     */
    @Override
    public Bitmap a(Bitmap bitmap) {
        b_2.a(bitmap, a);
        return bitmap;
    }

}
