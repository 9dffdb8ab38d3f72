/*
 * Single callback that hands a changed Drawable to the implementer.
 */
package com.fennonix.photo.editor.listeners;

import android.graphics.drawable.Drawable;

public interface DrawableApplyListener {

    void onDrawableChanged(Drawable drawable);
}
