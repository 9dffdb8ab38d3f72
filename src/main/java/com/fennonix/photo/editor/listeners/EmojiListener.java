package com.fennonix.photo.editor.listeners;

/**
 * Has a single callback that carries the current text as a String.
 */
public interface EmojiListener {
  void onTextChanged(String text);
}
