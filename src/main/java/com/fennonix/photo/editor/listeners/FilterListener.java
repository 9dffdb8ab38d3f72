/*
 * Single callback taking a Filter, which FilterAdapter calls on a thumbnail tap.
 */
package com.fennonix.photo.editor.listeners;

import com.zomato.photofilters.imageprocessors.Filter;

public interface FilterListener {
    void onFilterSelected(Filter filter);
}
