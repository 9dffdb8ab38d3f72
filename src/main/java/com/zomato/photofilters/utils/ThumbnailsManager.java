package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import com.zomato.photofilters.items.FilterItem;

/** Collects filter list items and makes their thumbnails. */
public class ThumbnailsManager {

    /**
     * Static, so items added from anywhere collect here until processThumbs or clearThumbs empties
     * the list.
     */
    private static final List<FilterItem> items = new ArrayList<>();

    public static void clearThumbs() {
        items.clear();
    }

    public static void addThumb(FilterItem item) {
        items.add(item);
    }

    /**
     * Runs each item's filter on its own copy of its bitmap, stores the result in the item,
     * and returns the items, leaving the collection empty.
     */
    public static List<FilterItem> processThumbs(Context context) {
        for (FilterItem item : items) {
            // The copy is mutable ARGB_8888 because sub-filters change pixels in place; the item's
            // earlier bitmap is left as it was.
            item.bitmap = item.filter.processFilter(item.bitmap.copy(Bitmap.Config.ARGB_8888, true));
        }
        // Copied before clearing, so the returned list survives the clear.
        List<FilterItem> result = new ArrayList<>(items);
        items.clear();
        return result;
    }
}
