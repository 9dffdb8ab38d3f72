package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * A named, ordered list of sub-filters.
 */
public class Filter {

    private final String name;
    private final c_2[] subFilters;

    public Filter(String name, c_2... subFilters) {
        this.name = name;
        this.subFilters = subFilters;
    }

    public String getName() {
        return name;
    }

    /**
     * Runs the sub-filters in order; the bitmap must be mutable and is changed in place.
     */
    public Bitmap processFilter(Bitmap bitmap) {
        for (c_2 subFilter : subFilters) {
            bitmap = subFilter.a(bitmap);
        }
        return bitmap;
    }
}
