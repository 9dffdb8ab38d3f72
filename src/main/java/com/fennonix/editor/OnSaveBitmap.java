/*
 * Receives saveAsBitmap's result: the finished bitmap or the failure's exception.
 */
package com.fennonix.editor;

import android.graphics.Bitmap;

/** Result of PhotoEditor.saveAsBitmap. */
public interface OnSaveBitmap {
    void onBitmapReady(Bitmap bitmap);

    void onFailure(Exception e);
}
