package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * A named, ordered list of sub-filters.
 */
public class Filter {

    private final String name;
    private final SubFilter[] subFilters;

    /**
     * The array is stored as passed; with no sub-filters, processFilter returns its input
     * untouched.
     */
    public Filter(String name, SubFilter... subFilters) {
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
        for (SubFilter subFilter : subFilters) {
            // Each step gets the result of the step before it.
            bitmap = subFilter.process(bitmap);
        }
        return bitmap;
    }
}
