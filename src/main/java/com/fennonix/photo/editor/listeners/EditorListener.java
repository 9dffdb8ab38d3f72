package com.fennonix.photo.editor.listeners;

import android.net.Uri;
import android.view.View;

/**
 * Reports a picked image Uri, an inserted view, or clearing.
 */
public interface EditorListener {

    void onImagePicked(Uri imageUri);

    void addImageToPicture(View view);

    void onClearImage();

}
