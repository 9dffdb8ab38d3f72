/*
 * Draws the vignette drawable, stretched to the bitmap's width and height, onto that bitmap with
 * the given alpha, then returns the same bitmap.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zomato.photofilters.imageprocessors.SubFilter;

import com.zomato.photofilters.Drawables;

public class VignetteSubFilter implements SubFilter{
    private Context context;
    private int alpha=0;

    public VignetteSubFilter(Context context,int alpha)
    {
        this.context=context;
        this.alpha=alpha;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        Bitmap benchangesizeMaskx = BitmapFactory.decodeResource(context.getResources(), Drawables.vignette);
        Bitmap Renchangesize_mask = Bitmap.createScaledBitmap(benchangesizeMaskx, bitmap.getWidth(), bitmap.getHeight(), true);
        Paint paintz = new Paint();
        paintz.setAntiAlias(true);
        // Alpha runs from 0 to 255; 0 leaves the photo unchanged, and 255 draws the mask fully
        // opaque.
        paintz.setAlpha(alpha);
        // The input bitmap must be mutable, because the Canvas constructor rejects an immutable
        // one.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(Renchangesize_mask, 0, 0, paintz);

        return bitmap;
    }
}
