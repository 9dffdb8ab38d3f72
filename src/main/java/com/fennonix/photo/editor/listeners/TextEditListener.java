package com.fennonix.photo.editor.listeners;

import android.graphics.Typeface;

/**
 * Each callback passes the typeface, the text and its colour together.
 */
public interface TextEditListener {
  void onTextStyleChanged(Typeface typeface, String text, int color);

  void onTextAdded(Typeface typeface,String text, int color);
}
