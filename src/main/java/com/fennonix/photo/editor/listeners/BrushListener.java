package com.fennonix.photo.editor.listeners;

import android.view.View;

/**
 * Undo and redo callbacks receive the view that was clicked.
 */
public interface BrushListener {

    void onSliderChanged(float ratio, boolean progress);
    void onColorSelected(int color);

    void onTextSizeChanged(int textSize);

    void onRedoClick(View view);

    void onUndoClick(View view);
}
