package com.fennonix.photo.editor.listeners;

import com.zomato.photofilters.imageprocessors.a_2;

/**
 * FilterAdapter calls this with the filter of the tapped thumbnail.
 */
public interface FilterListener {
    void onFilterSelected(a_2 filter);
}
