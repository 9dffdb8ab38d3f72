package com.fennonix.photo.editor.listeners;

import android.net.Uri;
import android.view.View;

/**
 * Asks to crop an image, to add a picture to it, or to open the collage.
 */
public interface EditorListener {

    void cropImage(Uri imageUri);

    void addImageToPicture(View view);

    void openCollage();

}
