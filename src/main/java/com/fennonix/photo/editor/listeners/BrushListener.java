/*
 * Callbacks for brush size, colour and opacity, and for undo and redo clicks with the clicked
 * View.
 */
package com.fennonix.photo.editor.listeners;

import android.view.View;

public interface BrushListener {

    void setBrushSize(float size, boolean fromUser);
    void onColorSelected(int color);

    void setBrushOpacity(int opacity);

    void onRedoClick(View view);

    void onUndoClick(View view);
}
