/*
 * Single callback that passes a selected Drawable to the implementer.
 */
package com.fennonix.photo.editor.listeners;

import android.graphics.drawable.Drawable;

public interface StickerCallback {

    void onDrawableSelected(Drawable drawable);

}
