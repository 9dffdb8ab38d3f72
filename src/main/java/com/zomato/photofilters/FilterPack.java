/*
 * Builds the five filters listed after Normal, in display order: a brightness step, two opposite
 * red and blue tone-curve pairs, a faded rgb curve and a vignette. Each call makes fresh Filter
 * objects, and only the vignette uses the context.
 */
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubFilter;

import java.util.ArrayList;
import java.util.List;

import com.zomato.photofilters.curves.CurvePoint;

/** The filter pack shown in the filter list. */
public class FilterPack {

    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter("Bright", new BrightnessSubFilter(30)));
        // Warm bends the red curve so 128 maps to 150 and the blue curve so 128 maps to 106,
        // leaving green and rgb unset. Cool on the next line swaps the two.
        filters.add(new Filter("Warm", new ToneCurveSubFilter(null, curve(128, 150), null, curve(128, 106))));
        filters.add(new Filter("Cool", new ToneCurveSubFilter(null, curve(128, 106), null, curve(128, 150))));
        filters.add(new Filter("Fade", new ToneCurveSubFilter(new CurvePoint[]{
                new CurvePoint(0, 40), new CurvePoint(128, 136), new CurvePoint(255, 235)},
                null, null, null)));
        filters.add(new Filter("Vignette", new VignetteSubFilter(context, 160)));
        return filters;
    }

    // A curve from black to white that passes through (x, y).
    private static CurvePoint[] curve(float x, float y) {
        return new CurvePoint[]{new CurvePoint(0, 0), new CurvePoint(x, y), new CurvePoint(255, 255)};
    }
}
