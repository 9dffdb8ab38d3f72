package com.zomato.photofilters.items;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/** One thumbnail of the filter list. */
public class FilterItem {
    /**
     * Replaced with the filtered copy by ThumbnailsManager.processThumbs.
     */
    public String name;
    public Bitmap bitmap;
    /** Empty by default, which leaves the picture unchanged. */
    public Filter filter = new Filter("Normal");
}
