package com.zomato.photofilters.imageprocessors.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zomato.photofilters.imageprocessors.c_2;

import vendor.photo.filters.Drawables;

public class f implements c_2{
    private Context a;
    private int b=0;

    public f(Context context,int alpha)
    {
        this.a=context;
        this.b=alpha;
    }

    @Override
    public Bitmap a(Bitmap bitmap) {
        // The mask is decoded and scaled to the target size again on every call.
        Bitmap benchangesizeMaskx = BitmapFactory.decodeResource(a.getResources(), Drawables.vignette);
        Bitmap Renchangesize_mask = Bitmap.createScaledBitmap(benchangesizeMaskx, bitmap.getWidth(), bitmap.getHeight(), true);
        Paint paintz = new Paint();
        paintz.setAntiAlias(true);
        // Alpha runs from 0, where the mask is invisible, to 255, where it is fully opaque.
        paintz.setAlpha(b);
        // Canvas needs a mutable bitmap because the mask is drawn onto the input in place.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(Renchangesize_mask, 0, 0, paintz);

        return bitmap;
    }
}
