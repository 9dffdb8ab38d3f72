/*
 * Applies tone curves to a bitmap: one curve for all channels and one each for red, green and
 * blue. The constructor uses an identity curve from (0,0) to (255,255) wherever a curve is null.
 * Each process call sorts the curves by x, builds each lookup table from its curve once and keeps
 * it, then applies all four tables to the bitmap in place.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

import com.zomato.photofilters.curves.CurveInterpolator;
import com.zomato.photofilters.curves.CurvePoint;

public class ToneCurveSubFilter implements SubFilter {

    private CurvePoint[] a, c_4, b, d;

    private int[] e;
    private int[] f;
    private int[] g;
    private int[] h;

    public ToneCurveSubFilter(CurvePoint[] rgbCurve, CurvePoint[] redCurve, CurvePoint[] greenCurve, CurvePoint[] blueCurve) {
        super();

        // One array is shared by every null curve, so sorting it affects all of them alike.
        CurvePoint[] defaultCurve = new CurvePoint[]{
                new CurvePoint(0, 0),
                new CurvePoint(255, 255)};

        if(rgbCurve==null) this.a=defaultCurve;
        else this.a=rgbCurve;

        if(redCurve==null) this.c_4=defaultCurve;
        else this.c_4=redCurve;

        if(greenCurve==null) this.b=defaultCurve;
        else this.b=greenCurve;

        if(blueCurve==null) this.d=defaultCurve;
        else this.d=blueCurve;

    }

    @Override
    public Bitmap process(Bitmap bitmap) {

        a = sortPointsOnX(a);
        c_4 = sortPointsOnX(c_4);
        b = sortPointsOnX(b);
        d = sortPointsOnX(d);

        // The tables are built only on the first call, so later changes to the curve arrays do not
        // alter them.
        if(e == null) {
            e = CurveInterpolator.buildLut(a);
        }
        if (f == null) {
            f = CurveInterpolator.buildLut(c_4);
        }
        if (g == null) {
            g = CurveInterpolator.buildLut(b);
        }
        if (h == null) {
            h = CurveInterpolator.buildLut(d);
        }
        // Passes all four tables and the bitmap to ImageProcessor.applyCurves, then returns that same bitmap.
        ImageProcessor.applyCurves(e, f, g, h, bitmap);

        return bitmap;
    }

    // Sorts the points by x in place, swapping whole neighbouring points that are out of order.
    public CurvePoint[] sortPointsOnX(CurvePoint[] curve) {
        if( curve == null ) return null;
        // Each of length-1 passes moves the largest remaining x toward the end. For example, x
        // values 255, 0, 128 become 0, 128, 255 within the first pass. The strict > keeps points
        // of equal x in their order.
        for ( int i = 1; i < curve.length; ++i )
        {
            for ( int n = 0; n <= ( curve.length - 2 ); ++n )
            {
                if ( curve[n].x > curve[n + 1].x )
                {
                    final CurvePoint point = curve[n];
                    curve[n] = curve[n + 1];

                    curve[n + 1] = point;
                }
            }
        }
        return curve;
    }

}
