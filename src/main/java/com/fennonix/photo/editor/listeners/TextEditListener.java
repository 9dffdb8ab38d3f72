package com.fennonix.photo.editor.listeners;

import android.graphics.Typeface;

/**
 * Each font callback passes the Typeface, its name and its index together.
 */
public interface TextEditListener {
  void onFontChanged(Typeface typeface, String fontName, int index);

  void onFontApplied(Typeface typeface,String fontName, int index);
}
