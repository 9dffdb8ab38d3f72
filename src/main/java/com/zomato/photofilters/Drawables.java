package com.zomato.photofilters;

import com.fennonix.photo.editor.R;

/** Drawable ids the filters use from the app's resources. */
public class Drawables {
    /** Mask with a transparent centre and dark edges. */
    public static final int vignette = R.drawable.vignette;
}
